/*
 * Type categories; writeTokenDefs emits one lowercase group per value.
 */
package com.rallavo.svshematool;

public enum SVEnum {
    ENTITY, NOOUTPUTENTITIES, POS, PRAGMATICS
}
