package app.plugin;

import android.util.Pair;

import g.b0.c.a;

public final class PairInvoker implements a<Object> {
    public final Pair $argv;

    /**
     * Lazy wrapper; invoke calls pairAsObject and returns the same pair.
     */
    public PairInvoker(Pair pair) {
        this.$argv = pair;
    }

    @Override
    public final Object invoke() {
        PluginLoader.pairAsObject(this.$argv);
        return this.$argv;
    }
}
