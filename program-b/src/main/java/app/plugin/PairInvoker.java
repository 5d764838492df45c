/*
 * No-argument function that calls PluginLoader.pairAsObject on the stored pair and returns the
 * pair itself, not that call's result.
 */
package app.plugin;

import android.util.Pair;

import kotlin.jvm.functions.Function0;

public final class PairInvoker implements Function0<Object> {
    public final Pair $argv;

    public PairInvoker(Pair pair) {
        this.$argv = pair;
    }

    @Override
    public final Object invoke() {
        PluginLoader.pairAsObject(this.$argv);
        return this.$argv;
    }
}
