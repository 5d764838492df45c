/*
 * Lists a directory's entries, skipping names that start with a dot, with directories first and
 * each group sorted by name ignoring case.
 */
package app.common.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 目录工具类
 */
public class DirectoryUtils {

    /**
     * 列出目录下的文件（不含隐藏文件），文件夹在前，按名称排序
     *
     * @param path 目录路径
     */
    public static List<File> listFiles(String path) {
        List<File> list = new ArrayList<>();
        // A null path, a missing path or a non-directory makes listFiles return null, so the
        // method returns an empty list.
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (!file.getName().startsWith(".")) {
                list.add(file);
            }
        }
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                // Example: directory "b", file "A.txt" and directory "a" sort as "a", "b",
                // "A.txt".
                if (o1.isDirectory() != o2.isDirectory()) {
                    return o1.isDirectory() ? -1 : 1;
                }
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        return list;
    }
}
