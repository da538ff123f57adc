package com.rosoka.RosokaProcessing;

import com.rallavo.Tokenizing.RoEntity;
import com.rosoka.PedicateSubjectObject.PredicateSubjectObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What one document gives: its entities and the relations between them.
 */
public class RosokaObject {

    public List<PredicateSubjectObject> pso = new ArrayList<PredicateSubjectObject>();
    public List<RoEntity> entities = new ArrayList<RoEntity>();
}
