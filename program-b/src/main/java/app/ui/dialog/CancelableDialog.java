package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog shown by DialogUtils.showCancelableCustomDialog with the data it is given.
 */
public class CancelableDialog extends Dialog {

    public DialogItem data;

    public CancelableDialog(Context context) {
        super(context);
    }

    public void setData(DialogItem data) {
        this.data = data;
    }
}
