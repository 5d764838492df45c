package com.belrebex.miniapp;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Carries the generic type so Gson can parse into a Map of strings.
 */
class MiniController$36 extends TypeToken<Map<String, String>> {
    final MiniController controller;

    MiniController$36(MiniController controller) {
        this.controller = controller;
    }
}
