package app.fragment;

import android.content.DialogInterface;

import com.quaralia.app.view.SecuritySettingActivity;

/**
 * Dialog button handler that switches face binding on the security settings screen.
 */
public class SecuritySettingClickListener implements DialogInterface.OnClickListener {

    public final SecuritySettingActivity activity;

    public SecuritySettingClickListener(SecuritySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.toggleFaceBinding();
    }
}
