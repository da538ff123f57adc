package com.rosoka.PedicateSubjectObject;

import com.rallavo.Tokenizing.RoEntity;

/**
 * One relation: subject, predicate, object.
 */
public class PredicateSubjectObject {

    public String predicate;
    public RoEntity subject;
    public RoEntity object;
}
