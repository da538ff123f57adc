/*
 * Pairs an attribute name with a value, both set by the constructor and readable through public
 * fields or getters.
 */
package com.rallavo.svshematool;

/**
 * An attribute name and its default value.
 */
public class AttValuePair {

    public String attname;
    public String attvalue;

    public AttValuePair(String attname, String attvalue) {
        this.attname = attname;
        this.attvalue = attvalue;
    }

    public String getAttname() {
        return attname;
    }

    public String getAttvalue() {
        return attvalue;
    }
}
