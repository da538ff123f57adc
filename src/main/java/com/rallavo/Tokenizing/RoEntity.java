package com.rallavo.Tokenizing;

/**
 * One entity of a document: its text, type and number of mentions. The rules give no referent,
 * gloss or norm, so those stay null.
 */
public class RoEntity {

    public String token;
    public String referent;
    public String gloss;
    public String norm;
    public String entitytype;
    public int salience;
}
