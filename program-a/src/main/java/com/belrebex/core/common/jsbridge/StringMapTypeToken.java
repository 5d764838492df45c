/*
 * Gson TypeToken subclass whose generic supertype records Map<String, String>, giving Gson the
 * full parameterized type when parsing JSON into a string map.
 */
package com.belrebex.core.common.jsbridge;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {
    final SchemaController schemaController;

    StringMapTypeToken(SchemaController schemaController) {
        this.schemaController = schemaController;
    }
}
