/*
 * Holds two overloads; the key-list form applies the single-key form to each key and stops at the
 * first key that matches no field.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * Matching rule shared by the local searches: every key must occur (case-insensitive) in one of
 * the fields.
 */
class SearchMatcher {

    static boolean matches(List<String> keys, String... fields) {
        // No keys means no match, not match-all.
        if (keys == null || keys.isEmpty()) {
            return false;
        }
        for (String key : keys) {
            if (!matches(key, fields)) {
                return false;
            }
        }
        return true;
    }

    static boolean matches(String key, String... fields) {
        // A null or empty key matches nothing.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String k = key.toLowerCase(Locale.ROOT);
        for (String field : fields) {
            if (field != null && field.toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }
}
