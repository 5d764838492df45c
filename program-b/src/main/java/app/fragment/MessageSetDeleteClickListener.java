package app.fragment;

import android.content.DialogInterface;

import com.quaralia.app.view.MessageSetActivity;

/**
 * Dialog button handler that forwards a confirm click to the activity presenter's delete.
 */
public class MessageSetDeleteClickListener implements DialogInterface.OnClickListener {

    public final MessageSetActivity activity;

    public MessageSetDeleteClickListener(MessageSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageSetActivity.getPresenter(activity).delete();
    }
}
