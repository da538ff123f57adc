/*
 * Pairs an element name with its text, or the name when empty.
 */
package com.rallavo.svshematool;

public class SvTypeHolder {

    public String Label;
    public String Description;
}
