/*
 * Stores and reads back string values under a name and a key through two backends: a context-based
 * one reached via e_2, and a JSON object per name that is kept as a JVM system property and, when
 * c_2.b() returns true, as a file under external storage. Values are never stored as given:
 * writers store c_2.b(c_2.a(), value), and readers return c_2.f(c_2.a(), stored). Both JSON
 * methods lock on a.class, so a read cannot run in the middle of a write's load, merge and save.
 * Every failure is swallowed, so a writer does nothing and a reader returns null.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import d.c.c.a.a.b.e_2;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a {
    /**
     * Writes through e_2.b as a one-entry map from str2 to the derived value. Nothing is written
     * when context is null or when d returns true for str or str2.
     */
    public static void a(Context context, String str, String str2, String str3) {
        if (!d.c.c.a.a.a.b.d(str) && !d.c.c.a.a.a.b.d(str2) && context != null) {
            try {
                String encoded = d.c.c.a.a.a.a.c_2.b(d.c.c.a.a.a.a.c_2.a(), str3);
                Map<String, String> map = new HashMap<>();
                map.put(str2, encoded);
                e_2.b(context, str, map);
            } catch (Throwable unused) {
            }
        }
    }

    public static String a(Context context, String str, String str2) {
        String str3 = null;
        if (context != null && !d.c.c.a.a.a.b.d(str) && !d.c.c.a.a.a.b.d(str2)) {
            try {
                String stored = e_2.a(context, str, str2, "");
                // A stored value for which d returns true yields null without reaching c_2.f.
                if (d.c.c.a.a.a.b.d(stored)) {
                    return null;
                }
                str3 = d.c.c.a.a.a.a.c_2.f(d.c.c.a.a.a.a.c_2.a(), stored);
            } catch (Throwable unused) {
            }
        }
        return str3;
    }

    public static void a(String str, String str2, String str3) {
        synchronized (a.class) {
            if (!d.c.c.a.a.a.b.d(str) && !d.c.c.a.a.a.b.d(str2)) {
                try {
                    String stored = d.c.c.a.a.b.b.a(str);
                    JSONObject jSONObject = new JSONObject();
                    // Existing content is merged into, so other keys under the same name survive.
                    // Content that fails to parse is replaced by an empty object, which drops
                    // those keys.
                    if (d.c.c.a.a.a.b.g(stored)) {
                        try {
                            jSONObject = new JSONObject(stored);
                        } catch (Exception unused) {
                            jSONObject = new JSONObject();
                        }
                    }
                    jSONObject.put(str2, d.c.c.a.a.a.a.c_2.b(d.c.c.a.a.a.a.c_2.a(), str3));
                    String json = jSONObject.toString();
                    try {
                        // The property write has its own catch, so a failure here still lets the
                        // file write below run.
                        System.setProperty(str, json);
                    } catch (Throwable unused2) {
                    }
                    if (d.c.c.a.a.b.c_2.b()) {
                        String str4 = ".SystemConfig" + File.separator + str;
                        try {
                            if (d.c.c.a.a.b.c_2.b()) {
                                File file = new File(Environment.getExternalStorageDirectory(), str4);
                                if (!file.exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                // Opening with false overwrites the file with the whole merged
                                // JSON rather than appending to it.
                                FileWriter fileWriter = new FileWriter(file, false);
                                fileWriter.write(json);
                                fileWriter.close();
                                return;
                            }
                            return;
                        } catch (Exception unused3) {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Throwable unused4) {
                    return;
                }
            }
        }
    }

    public static String a(String str, String str2) {
        String str3;
        synchronized (a.class) {
            str3 = null;
            if (!d.c.c.a.a.a.b.d(str) && !d.c.c.a.a.a.b.d(str2)) {
                try {
                    String stored = d.c.c.a.a.b.b.a(str);
                    if (d.c.c.a.a.a.b.d(stored)) {
                        return null;
                    }
                    // getString throws when str2 is absent, and the outer catch turns that into a
                    // null result.
                    String value = new JSONObject(stored).getString(str2);
                    if (d.c.c.a.a.a.b.d(value)) {
                        return null;
                    }
                    str3 = d.c.c.a.a.a.a.c_2.f(d.c.c.a.a.a.a.c_2.a(), value);
                } catch (Throwable unused) {
                }
            }
        }
        return str3;
    }
}
