// Rewrites a library jar's references to the Support Library into AndroidX, as Android's build
// ("jetifier") does for libraries published against android.support (called by pom.xml on the
// SmartRefreshLayout AARs, io.github.scwang90 2.0.6, whose classes name android.support.v4 etc.).
// Usage: java -cp asm.jar:asm-commons.jar Jetify.java <jar> [<jar> ...]   (each jar rewritten in place)
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Rewrites each jar named on the command line in turn: every .class entry goes through an ASM
 * ClassRemapper whose names come from the prefix table, and every other entry is copied byte for
 * byte. The new jar is built in memory and only then written over the old file.
 */
public class Jetify {
    /**
     * Entries are tried in order and the first prefix that matches wins, so an exact class such as
     * ViewPager has to come before the broader android/support/v4/view/ prefix.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    static String map(String name) {
        for (String[] m : MAP) {
            if (name.startsWith(m[0])) {
                // Only the matched prefix is replaced, which keeps nested-class suffixes:
                // android/support/v4/view/ViewPager$OnPageChangeListener becomes
                // androidx/viewpager/widget/ViewPager$OnPageChangeListener.
                return m[1] + name.substring(m[0].length());
            }
        }
        if (name.startsWith("android/support/")) {
            // The exception ends the run before this jar's Files.write, so this jar stays as it
            // was, while jars earlier in args are already rewritten.
            throw new IllegalStateException("no AndroidX name for " + name);
        }
        return name;
    }

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String internalName) {
                return Jetify.map(internalName);
            }
        };
        for (String arg : args) {
            Path jar = Paths.get(arg);
            // The output is buffered because the input stream is still reading the same path.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
                 ZipOutputStream out = new ZipOutputStream(bytes)) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    byte[] data = in.readAllBytes();
                    if (e.getName().endsWith(".class")) {
                        ClassReader reader = new ClassReader(data);
                        // With flags 0, ASM computes neither max sizes nor frames; they are
                        // written as read.
                        ClassWriter writer = new ClassWriter(0);
                        reader.accept(new ClassRemapper(writer, remapper), 0);
                        data = writer.toByteArray();
                    }
                    // A fresh entry keeps the old size and CRC from being applied to the rewritten
                    // bytes.
                    out.putNextEntry(new ZipEntry(e.getName()));
                    out.write(data);
                    out.closeEntry();
                }
            }
            Files.write(jar, bytes.toByteArray());
        }
    }
}
