/*
 * CommonDialog variant with a confirm button only. onCreate hides the cancel button, and onClick
 * passes only dialog_confirm clicks on to the base handling, so every other click is dropped.
 */
package com.belrebex.core.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.push.R;

public class LogoutDialog extends CommonDialog {

    public LogoutDialog(Context context, onConfirmListener listener) {
        super(context, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, by which point mCancelBtn is available.
        mCancelBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_confirm) {
            super.onClick(view);
        }
    }
}
