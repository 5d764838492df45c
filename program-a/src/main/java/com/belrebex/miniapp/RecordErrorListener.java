/*
 * Forwards recording errors to a mini app page as a startRecord event, ignoring state and progress
 * updates.
 */
package com.belrebex.miniapp;

import com.belrebex.component.util.Handlers;
import com.belrebex.core.utils.audio.OnRecordListener;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.utils.MiniStackManager;
import com.belrebex.minisinglesdk.utils.ResponeUtil;

class RecordErrorListener implements OnRecordListener {
    final MiniController controller;

    RecordErrorListener(MiniController controller) {
        this.controller = controller;
    }

    public void onRecordStateListener(int state) {
    }

    public void onRecordProgressListener(int progress) {
    }

    public void onRecordErrorListener(int code, Exception exception) {
        // Report the error to the page below the top of the stack
        if (MiniStackManager.mCurrentStack.size() > 1) {
            // size() - 2 picks the entry just below the last one; with only one entry on the stack
            // nothing is sent.
            BaseMiniWebviewFragment baseMiniWebviewFragment = MiniStackManager.mCurrentStack.get(MiniStackManager.mCurrentStack.size() - 2);
            if (baseMiniWebviewFragment != null) {
                // Only the web view call is posted to the main thread; it sends status 200 with
                // the exception object itself as the payload.
                Handlers.postMain(() -> {
                    ResponeUtil.callJsOnEvent(baseMiniWebviewFragment.getProxyWebview(), 200, "startRecord", exception);
                });
            }
        }
    }
}
