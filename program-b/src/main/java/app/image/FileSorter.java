/*
 * Lists a directory's entries with subdirectories first and then files, each group ordered by
 * name.
 */
package app.image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileSorter implements Comparator<File> {

    public static List<File> listFilesSorted(final String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        // A missing path or a non-directory makes listFiles return null, which gives an empty
        // list; otherwise the list is fixed-size and backed by the array.
        List<File> tmp = files == null ? new ArrayList<>() : Arrays.asList(files);
        Collections.sort(tmp, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                if (file1.isDirectory() && file2.isFile()) {
                    return -1;
                } else if (file1.isFile() && file2.isDirectory()) {
                    return 1;
                } else {
                    String filename1 = file1.getName();
                    String filename2 = file2.getName();
                    // Plain String.compareTo is case-sensitive, so "B.jpg" sorts before "a.jpg".
                    return filename1.compareTo(filename2);
                }
            }
        });
        return tmp;
    }

    @Override
    public int compare(File o1, File o2) {
        return 0;
    }
}
