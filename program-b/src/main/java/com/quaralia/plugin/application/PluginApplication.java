/*
 * Application base that finds plugin classes named in a string-array resource, instantiates them,
 * and forwards configuration, memory and termination callbacks to them. loadProviders passes the
 * "plugin_provider" names through registerProviders to loadProviderClasses. That method hands each
 * loaded direct subclass of PluginApplication2 to addPlugin, which wraps the class in an
 * ActionHolder, starts it via initPlugin and stores it in plugins. Each lifecycle override calls
 * super first, then each stored plugin in registration order, skipping holders without an
 * instance.
 */
package com.quaralia.plugin.application;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.util.reflect.ResManager;

import app.component.holder.ActionHolder;
import app.component.holder.PluginApplication2;

import java.util.ArrayList;

/**
 * 多Applicaion在程序启动时的入口父类，多个application时默认继承此类
 */
public abstract class PluginApplication extends FrmApplication {
    /**
     * Null until the first addPlugin call; holds one holder per distinct class name, including
     * holders whose instance could not be created.
     */
    public ArrayList<ActionHolder> plugins;

    /**
     * 1、解析插件集合，添加进List中
     */
    public void loadProviders() {
        // A resource id of 0 or less is treated as absent, and nothing is registered.
        int resid = ResManager.getResourseIdByName("array", "plugin_provider");
        if (resid > 0) {
            registerProviders(getResources().getStringArray(resid));
        }
    }

    public void registerProviders(String[] providers) {
        loadProviderClasses(providers);
    }

    public void loadProviderClasses(String[] providers) {
        Class<?> localClass;
        for (String str : providers) {
            // TextUtils.isEmpty also skips null entries. An unknown class name is printed and
            // skipped, so the remaining names still load.
            if (!TextUtils.isEmpty(str)){
                try {
                    localClass = Class.forName(str);
                    // Only direct subclasses of PluginApplication2 pass; a class that extends a
                    // subclass of it is ignored. This check is what makes the unchecked cast below
                    // hold.
                    if (localClass != null && localClass.getSuperclass() == PluginApplication2.class) {
                        addPlugin((Class<? extends PluginApplication2>) localClass);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 2、启动插件
     */
    public final void initPlugin(ActionHolder actionHolder) {
        if (actionHolder != null) {
            try {
                // newInstance needs an accessible no-argument constructor. On failure the
                // exception is only printed, and the plugin is started only if action is non-null.
                actionHolder.action = actionHolder.actionClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (actionHolder.action != null) {
                actionHolder.action.setApplication(this);
                actionHolder.action.onCreate();
            }
        }
        // Called once per initPlugin call, even for a null holder or a failed instance.
        onPluginInitialized();
    }

    /**
     * Called after each plugin has been created (or failed to be); subclasses may override.
     */
    public void onPluginInitialized() {
    }

    public void addPlugin(Class<? extends PluginApplication2> paramClass) {
        if (plugins == null) {
            plugins = new ArrayList<ActionHolder>();
        }

        // Duplicates are matched by class name, so a name listed twice yields one holder and one
        // onCreate.
        if (plugins.size() > 0) {
            for (ActionHolder actionHolder : plugins) {
                if (paramClass.getName().equals(actionHolder.actionClass.getName())) {
                    return;
                }
            }
        }
        ActionHolder actionHolder = new ActionHolder(paramClass);
        // initPlugin runs before add, so while a plugin's onCreate runs it is not yet in plugins
        // and gets no forwarded callbacks.
        initPlugin(actionHolder);
        plugins.add(actionHolder);
    }

    /**
     * 3、在子类中重载下面方法，实现同样接口的回调
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (plugins != null && plugins.size() > 0) {
            for (ActionHolder actionHolder : plugins) {
                if (actionHolder != null && actionHolder.action != null) {
                    actionHolder.action.onConfigurationChanged(newConfig);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (plugins != null && plugins.size() > 0) {
            for (ActionHolder actionHolder : plugins) {
                if (actionHolder != null && actionHolder.action != null) {
                    actionHolder.action.onLowMemory();
                }
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        if (plugins != null && plugins.size() > 0) {
            for (ActionHolder actionHolder : plugins) {
                if (actionHolder != null && actionHolder.action != null) {
                    actionHolder.action.onTerminate();
                }
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (plugins != null && plugins.size() > 0) {
            for (ActionHolder actionHolder : plugins) {
                if (actionHolder != null && actionHolder.action != null) {
                    actionHolder.action.onTrimMemory(level);
                }
            }
        }
    }

}
