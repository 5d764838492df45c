// Stand-in for the mini-app runtime SDK's floating-window helper (the SDK is not in the tree and no
// registry serves it). The floating window is an engine feature (see MiniSdk.initFloatView), so
// there is nothing to clear here.
package com.belrebex.minisinglesdk.myminipopfunction;

public class FloatViewShowHelperUtils {
    private static final FloatViewShowHelperUtils INSTANCE = new FloatViewShowHelperUtils();

    public static FloatViewShowHelperUtils getInstance() {
        return INSTANCE;
    }

    public void FloatClear() {
    }
}
