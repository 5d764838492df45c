/*
 * Unpacks a zip file with zip4j one entry at a time and reports percent progress after each entry.
 * Returns 1 on success, or -1 on bad arguments, an invalid archive, an entry that resolves outside
 * target, or a zip4j or I/O error.
 */
package app.image.archive;

import android.os.RecoverySystem;
import android.text.TextUtils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.IOException;

public class ZipExtractor extends ArchiveExtractor {

    @Override
    public int extract(String source, String target, String password, RecoverySystem.ProgressListener listener) {
        if (TextUtils.isEmpty(source)) {
            return -1;
        }
        if (TextUtils.isEmpty(target)) {
            return -1;
        }
        if (!new File(source).exists()) {
            return -1;
        }
        try {
            ZipFile zipFile = new ZipFile(source);
            // Set before the headers are read, so entry names decode as GBK.
            zipFile.setFileNameCharset("GBK");
            if (!zipFile.isValidZipFile()) {
                return -1;
            }
            File file = new File(target);
            if (!file.exists()) {
                // mkdir creates only the last level, so target's parent must already exist.
                file.mkdir();
            }
            if (zipFile.isEncrypted()) {
                if (password != null) {
                    zipFile.setPassword(password.toCharArray());
                }
            }
            int size = zipFile.getFileHeaders().size();
            for (int i = 0; i < zipFile.getFileHeaders().size(); i++) {
                FileHeader header = (FileHeader) zipFile.getFileHeaders().get(i);
                // Each entry's canonical path must lie under target; otherwise extraction stops
                // with -1 and leaves the earlier entries on disk.
                String base = file.getCanonicalPath() + File.separator;
                if (!new File(target, header.getFileName()).getCanonicalPath().startsWith(base)) {
                    return -1;
                }
                zipFile.extractFile(header, target);
                if (listener != null) {
                    // Gives the percent done after each entry; the 3rd of 4 gives 75.
                    listener.onProgress((int) (((i + 1) * 100.0) / size));
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return 1;
    }

}
