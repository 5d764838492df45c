/*
 * A tap on the check button disables it, clears the old result and starts a background task. The
 * task uses the long connection if it is already up and otherwise tries to connect. The outcome is
 * posted to the main thread, where the button is re-enabled and the success or failure text is
 * shown.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.util.Handlers;
import com.belrebex.uban.R;

/**
 * "Check the network" from the login help menu: tries the long connection and shows whether the
 * server can be reached.
 */
public class CheckNetActivity extends AppBaseActivity {

    private TextView mResultView;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CheckNetActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        mResultView = (TextView) findViewById(R.id.tv_check_result);
        findViewById(R.id.btn_check).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_check) {
            // Stays disabled until the result arrives, so taps cannot start overlapping checks.
            v.setEnabled(false);
            mResultView.setText("");
            AsyncTask.start(new Runnable() {
                @Override
                public void run() {
                    // Short-circuit: connect is tried only when not already connected; both calls
                    // run on the background task, not the UI thread.
                    final boolean connected = ConnectHolder.get().isConnected() || ConnectHolder.get().connect();
                    Handlers.postMain(new Runnable() {
                        @Override
                        public void run() {
                            // A screen that finished during the check gets no update, so a closed
                            // activity's views are not touched.
                            if (isFinished()) {
                                return;
                            }
                            // v is the button that was tapped, captured from onClick.
                            v.setEnabled(true);
                            mResultView.setText(connected ? R.string.check_net_ok : R.string.check_net_fail);
                        }
                    });
                }
            });
        } else {
            super.onClick(v);
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_check_net;
    }
}
