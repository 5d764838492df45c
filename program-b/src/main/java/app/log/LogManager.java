package app.log;

import app.common.file.FileUtils;
import app.common2.StorageDirs;

import java.io.File;

/**
 * The app's log files under the log folder (StorageDirs.getLogDir()); the settings' cache clearing
 * empties it.
 */
public class LogManager {
    public static LogManager instance;

    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    /**
     * Deletes everything in the log folder and keeps the folder.
     */
    public void clearLogs() {
        FileUtils.clear(new File(StorageDirs.getLogDir()));
    }
}
