package com.rallavo.Tokenizing;

import java.util.HashMap;

/**
 * The built-in entity types and their fixed slots; the viewer's display switches index by them.
 */
public class TokenDefs {

    public static final int NUMENTITYTYPES = 42;

    /**
     * Type name to slot, the same slots for entity and sv lookups.
     */
    public static HashMap<String, Integer> svhash = new HashMap<String, Integer>();

    static {
        String[] types = {"PERSON", "ORG", "PLACE", "ADDRESS", "EMAIL", "PHONE", "MONEY", "PERCENT", "MEASURE",
            "IDNUM", "WEAPON", "DRUG", "CHEMICAL", "DISEASE", "URL", "MISC", "TIMESTAMP", "CONVEYANCE"};
        for (int i = 0; i < types.length; i++) {
            svhash.put(types[i], i);
        }
        svhash.put("SalientPhrase", 41);
    }

    /**
     * Returns the slot of the type, or -1 for an unknown type.
     */
    public static int getEntityIndex(String entitytype) {
        Integer index = svhash.get(entitytype);
        return index == null ? -1 : index;
    }
}
