package app.component.holder;

import android.app.Application;
import android.content.res.Configuration;

/**
 * The application callbacks PluginApplication forwards to each plugin it created.
 */
public interface Action {
    void setApplication(Application application);

    void onCreate();

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTerminate();

    void onTrimMemory(int level);
}
