/*
 * No-argument function that calls PluginLoader.beanAsObject on the stored plugin bean, ignores
 * that call's result and returns the bean itself.
 */
package app.plugin;

import com.quaralia.ejs.midevik.bean.PluginJsonBean;

import kotlin.jvm.functions.Function0;

public final class PluginJsonInvoker implements Function0<Object> {
    public final PluginJsonBean $plugin;

    public PluginJsonInvoker(PluginJsonBean bean) {
        this.$plugin = bean;
    }

    @Override
    public final Object invoke() {
        PluginLoader.beanAsObject(this.$plugin);
        return this.$plugin;
    }
}
