/*
 * Records one attribute seen on an XML element: the element name, the attribute name and an
 * optional default, keyed by the two names joined.
 */
package com.rallavo.svshematool;

public class AttributeDef {

    public String key;
    public String svtype;
    public String attname;
    public String defaultvalue = null;

    public AttributeDef(String svtype, String attname, String defaultvalue) {
        this.key = svtype + attname;
        this.svtype = svtype;
        this.attname = attname;
        // An empty value is kept as null, so only non-empty text becomes a default.
        if (defaultvalue != null && !defaultvalue.equals("")) {
            this.defaultvalue = defaultvalue;
        }
    }

    public String getAttname() {
        return attname;
    }

    public String getDefaultvalues() {
        return defaultvalue;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return svtype;
    }
}
