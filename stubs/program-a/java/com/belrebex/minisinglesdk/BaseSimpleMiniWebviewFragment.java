// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk;

import android.support.v4.app.Fragment;

/**
 * 小程序页面的最底层：只负责判断页面里的小程序JS SDK是否已加载
 */
public class BaseSimpleMiniWebviewFragment extends Fragment {

    public interface SdkLoadedListener {
        void loadedCallback(boolean loaded);
    }

    /**
     * 页面加载完成后置为true
     */
    protected boolean sdkLoaded;

    public void isSdkLoaded(SdkLoadedListener listener) {
        if (listener != null) {
            listener.loadedCallback(sdkLoaded);
        }
    }
}
