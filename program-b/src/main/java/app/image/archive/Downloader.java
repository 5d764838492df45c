/*
 * Chooses an extractor from the source's file extension and delegates to it, returning -1 when no
 * extractor fits.
 */
package app.image.archive;

import android.os.RecoverySystem;
import android.text.TextUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Downloader extends ArchiveExtractor {

    public static volatile Downloader instance;

    public Executor executor = Executors.newSingleThreadExecutor();

    public ArchiveExtractor extractor;

    /**
     * Returns the shared instance, creating one while none exists.
     */
    public static Downloader getInstance() {
        if (instance == null) {
            synchronized (Downloader.class) {
                instance = new Downloader();
            }
        }
        return instance;
    }

    @Override
    public int extract(String source, String target, String password, RecoverySystem.ProgressListener listener) {
        String extension = getExtension(source);
        if (extension != null) {
            // The chosen extractor is kept in a field and replaced on each call.
            this.extractor = pickExtractor(extension);
            if (this.extractor != null) {
                return this.extractor.extract(source, target, password, listener);
            }
        }
        return -1;
    }

    public final ArchiveExtractor pickExtractor(String format) {
        ArchiveExtractor extractor = null;
        // Matching is case-sensitive: "zip" and "7z" go to ZipExtractor, while "rar", "ZIP" or
        // anything else yields null.
        switch (format) {
            case "7z":
            case "zip":
                extractor = new ZipExtractor();
                break;
            case "rar":
                break;
        }
        return extractor;
    }

    public final String getExtension(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        // Returns the text after the last dot, or the whole name when there is no dot;
        // "a/b.tar.gz" gives "gz".
        int index = filename.lastIndexOf(".");
        return filename.substring(index + 1);
    }
}
