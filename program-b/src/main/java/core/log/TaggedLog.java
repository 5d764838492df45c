package core.log;

import timber.log.Timber;

/**
 * A log line under a fixed tag: {@code TaggedLog.tag("Startup").print("...")}.
 */
public final class TaggedLog {

    private final String tag;

    private TaggedLog(String tag) {
        this.tag = tag;
    }

    public static TaggedLog tag(String tag) {
        return new TaggedLog(tag);
    }

    public void print(String message) {
        Timber.tag(tag).i(message);
    }
}
