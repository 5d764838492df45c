/*
 * Abstract contract for unpacking the archive at source into target, with an optional password and
 * progress listener.
 */
package app.image.archive;

import android.os.RecoverySystem;

public abstract class ArchiveExtractor {

    public ArchiveExtractor() {
        this.getClass().getSimpleName();
    }

    public abstract int extract(String source, String target, String password, RecoverySystem.ProgressListener listener);
}
