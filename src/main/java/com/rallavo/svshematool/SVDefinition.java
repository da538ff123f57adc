/*
 * Holds one schema type: name, attribute defaults, category and description.
 */
package com.rallavo.svshematool;

import java.util.ArrayList;

class SVDefinition {

    String name = null;
    ArrayList<AttValuePair> attdefaults = new ArrayList<AttValuePair>();
    SVEnum type;
    String description;
}
