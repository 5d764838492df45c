/*
 * Subclasses TypeToken so Gson can read the full generic type Map<String, String> when parsing.
 */
package com.belrebex.miniapp;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {
    final MiniController controller;

    StringMapTypeToken(MiniController controller) {
        this.controller = controller;
    }
}
