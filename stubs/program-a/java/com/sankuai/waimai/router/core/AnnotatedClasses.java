// Stand-in part of WMRouter (no registry serves WMRouter): finds the classes of the app that carry
// @RouterUri or @RouterService. The real library writes that list at build time; this stand-in
// reads the class files on the class path (JVM, Robolectric) or the app's dex file (device).
package com.sankuai.waimai.router.core;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class AnnotatedClasses {

    private static final String TAG = "WMRouterStandIn";
    /**
     * Marked classes are found by searching the raw class bytes for the annotation's type
     * descriptor, so any class whose bytes hold that text is taken.
     */
    private static final byte[] URI_MARK =
            "Lcom/sankuai/waimai/router/annotation/RouterUri;".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SERVICE_MARK =
            "Lcom/sankuai/waimai/router/annotation/RouterService;".getBytes(StandardCharsets.UTF_8);

    private static List<Class<?>> sClasses;
    private static Context sContext;

    private AnnotatedClasses() {
    }

    /** Remembers the app context, used on a device to open the app's dex file. */
    public static void setContext(Context context) {
        if (context != null && sContext == null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** All classes carrying @RouterUri or @RouterService, found once and then kept. */
    public static synchronized List<Class<?>> get() {
        // The first result is kept for good, even an empty one; a context set afterwards starts no
        // new scan.
        if (sClasses == null) {
            ClassLoader loader = AnnotatedClasses.class.getClassLoader();
            Set<String> names = new LinkedHashSet<>();
            try {
                Enumeration<URL> roots = loader.getResources("");
                List<File> dirs = new ArrayList<>();
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if ("file".equals(root.getProtocol())) {
                        dirs.add(new File(URLDecoder.decode(root.getPath(), "UTF-8")).getAbsoluteFile());
                    } else if ("jar".equals(root.getProtocol())) {
                        scanJar(((JarURLConnection) root.openConnection()).getJarFile(), names);
                    }
                }
                for (File dir : dirs) {
                    // A root inside another root (a module directory holding target/classes) is
                    // scanned on its own, so its classes get their names from it.
                    scanDir(dir, dir.getPath().length() + 1, names, dirs);
                }
            } catch (IOException e) {
                Log.w(TAG, "class path scan failed", e);
            }
            // The dex file is read only when the class path gave no names.
            if (names.isEmpty() && sContext != null) {
                scanDex(sContext, names);
            }
            List<Class<?>> classes = new ArrayList<>();
            for (String name : names) {
                try {
                    // Loading without initialising keeps static initialisers from running; a class
                    // that fails to load is logged and left out.
                    classes.add(Class.forName(name, false, loader));
                } catch (Throwable e) {
                    Log.w(TAG, "cannot load " + name, e);
                }
            }
            sClasses = classes;
        }
        return sClasses;
    }

    private static void scanDir(File dir, int rootLength, Set<String> names, List<File> roots) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!roots.contains(file.getAbsoluteFile())) {
                    scanDir(file, rootLength, names, roots);
                }
            } else if (file.getName().endsWith(".class")) {
                try (InputStream in = new java.io.FileInputStream(file)) {
                    if (isMarked(readAll(in))) {
                        // The root prefix and its separator are cut off: root /a/classes gives
                        // rootLength 11, so /a/classes/com/x/Foo.class becomes com/x/Foo.class,
                        // then com.x.Foo.
                        names.add(toClassName(file.getAbsolutePath().substring(rootLength)));
                    }
                }
            }
        }
    }

    private static void scanJar(JarFile jar, Set<String> names) throws IOException {
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            if (entry.getName().endsWith(".class")) {
                try (InputStream in = jar.getInputStream(entry)) {
                    if (isMarked(readAll(in))) {
                        names.add(toClassName(entry.getName()));
                    }
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private static void scanDex(Context context, Set<String> names) {
        try {
            dalvik.system.DexFile dex = new dalvik.system.DexFile(context.getPackageCodePath());
            Enumeration<String> entries = dex.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement();
                try {
                    Class<?> c = Class.forName(name, false, context.getClassLoader());
                    if (c.isAnnotationPresent(com.sankuai.waimai.router.annotation.RouterUri.class)
                            || c.isAnnotationPresent(com.sankuai.waimai.router.annotation.RouterService.class)) {
                        names.add(name);
                    }
                } catch (Throwable ignored) {
                    // classes that cannot load carry no route
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "dex scan failed", e);
        }
    }

    private static String toClassName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace(File.separatorChar, '.').replace('/', '.');
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean isMarked(byte[] bytes) {
        return contains(bytes, URI_MARK) || contains(bytes, SERVICE_MARK);
    }

    private static boolean contains(byte[] bytes, byte[] mark) {
        outer:
        for (int i = 0; i <= bytes.length - mark.length; i++) {
            for (int j = 0; j < mark.length; j++) {
                if (bytes[i + j] != mark[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
