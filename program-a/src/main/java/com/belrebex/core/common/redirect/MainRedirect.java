/*
 * Redirect that opens the main screen from the given activity and then tells the listener that the
 * redirect is done.
 */
package com.belrebex.core.common.redirect;

import android.app.Activity;

import com.belrebex.core.common.RedirectCommand;
import com.belrebex.core.common.RedirectListener;
import com.belrebex.qoffice.biz.main.MainActivity;

/**
 * 打开主界面
 */
public class MainRedirect extends RedirectCommand {

    public MainRedirect(String title, RedirectListener redirectListener) {
        super(title, redirectListener);
    }

    @Override
    public void execute(Activity activity) {
        MainActivity.startActivity(activity);
        // The listener is optional; with null, the screen still opens and no one is notified.
        if (redirectListener != null) {
            redirectListener.onRedirectFinish();
        }
    }
}
