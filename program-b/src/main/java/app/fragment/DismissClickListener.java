package app.fragment;

import android.content.DialogInterface;

import com.quaralia.app.view.MessageSetActivity;

/**
 * Dialog button handler that only dismisses; the activity argument is ignored.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(MessageSetActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
