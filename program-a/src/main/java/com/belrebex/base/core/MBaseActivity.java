/*
 * Swipe-back activity that registers itself with the default EventBus for its lifetime. Its toasts
 * go through one shared Toast, so a new message replaces the previous one instead of queueing.
 */
package com.belrebex.base.core;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

import de.greenrobot.event.EventBus;

public class MBaseActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, and onDestroy unregisters before
        // super.onDestroy. The catch-all onEvent(Object) gives EventBus a handler method to find.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void toast(String content) {
        showToast(this, content, Toast.LENGTH_SHORT);
    }

    @Override
    public void toast(int content) {
        showToast(this, getString(content), Toast.LENGTH_SHORT);
    }

    /**
     * Static, so every activity shares it, and it keeps the context from its first creation.
     */
    private static Toast mToast;

    public static void showToast(Context mContext, String text, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    /**
     * 事件处理
     *
     * @param o
     */
    public void onEvent(Object o) {
    }

}
