/*
 * Gives each plugin a do-nothing version of every Action callback, so a subclass overrides only
 * the callbacks it needs. setApplication stores the host Application in a public field, which the
 * other callbacks can use once it has been set.
 */
package app.component.holder;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Base of a plugin's ApplicationLogic, listed in R.array.plugin_provider and created by
 * PluginApplication.loadProviders.
 */
public abstract class PluginApplication2 implements Action {

    public Application application;

    @Override
    public void setApplication(Application application) {
        this.application = application;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
