/*
 * Handles the two choices of ShareSuccessDialog for SelectPersonActivity. Both set RESULT_OK and
 * finish the activity; onStay additionally starts MainActivity first, so the result is set before
 * closing either way.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;

import com.belrebex.core.widget.dialog.ShareSuccessDialog;
import com.belrebex.qoffice.biz.main.MainActivity;

class SelectPersonSuccessListener implements ShareSuccessDialog.OnSuccessListener {

    final SelectPersonActivity activity;

    SelectPersonSuccessListener(SelectPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStay() {
        MainActivity.startActivity(activity);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onBack() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
