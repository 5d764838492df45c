/*
 * Tracks a set of picked files with their total byte length and the absolute paths of those that
 * count as images by extension. addFile and removeFile keep files, imagePaths and totalSize in
 * step, and clear resets all three.
 */
package filechoose.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Function:浏览加载的文件
 */
public class ScannedFiles {

    public List<File> files = new ArrayList<>();
    public ArrayList<String> imagePaths = new ArrayList<>();
    public long totalSize;
    public List<String> imageExtensions;

    public ScannedFiles() {
        files.clear();
        totalSize = 0;
        // The entries are lowercase with a dot and are compared with the lowercased suffix, so
        // ".JPG" counts as an image.
        imageExtensions = Arrays.asList(".jpg", ".jpeg", ".png", ".bmp", ".gif");
    }

    public void addFile(File file) {
        // There is no duplicate check: adding the same file twice counts its length and its image
        // path twice.
        files.add(file);
        // The length is read when the file is added; removeFile subtracts the length read at
        // removal, so a file changed on disk in between leaves a different total.
        totalSize += file.length();
        String name = file.getName().toLowerCase();
        if (file.isFile() && !name.endsWith(".temp")) {
            String ext = name.lastIndexOf(".") > -1 ?
                    name.substring(name.lastIndexOf("."), name.length()) : "";
            if (imageExtensions.contains(ext)) {
                imagePaths.add(file.getAbsolutePath());
            }
        }
    }

    public void clear() {
        files.clear();
        imagePaths.clear();
        totalSize = 0;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public List<File> getFiles() {
        return files;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean containsFile(File file) {
        return files.contains(file);
    }

    public void removeFile(File file) {
        files.remove(file);
        imagePaths.remove(file.getAbsolutePath());
        // Nothing is subtracted once the total is 0 or below.
        if (totalSize > 0) {
            totalSize -= file.length();
        }
    }
}
