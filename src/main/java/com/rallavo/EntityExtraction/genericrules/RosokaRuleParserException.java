package com.rallavo.EntityExtraction.genericrules;

/**
 * A rule of conf/GenericRules.txt could not be parsed; the cause is the parse error.
 */
public class RosokaRuleParserException extends Exception {

    private static final long serialVersionUID = 1L;

    public RosokaRuleParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
