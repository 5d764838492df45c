/*
 * Wraps an AlertDialog.Builder around a vertical layout that holds a message above a checkbox, and
 * setTitle labels the checkbox, not the dialog. The setters only configure the builder and the
 * views, so they take effect when called before show. isChecked reads the live checkbox state, for
 * example from inside the positive button listener.
 */
package app.ui.kit.view.dialog.confirm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带勾选框的确认对话框：标题是勾选框的文字（如“不再提示”），内容在其上方
 */
public class ConfirmDialog {
    private final AlertDialog.Builder builder;
    private final TextView messageView;
    private final CheckBox checkBox;

    public ConfirmDialog(Activity activity) {
        builder = new AlertDialog.Builder(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A 20dp padding converted to pixels, for example 60 px at density 3. The bottom padding
        // is 0.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);
        messageView = new TextView(activity);
        checkBox = new CheckBox(activity);
        layout.addView(messageView);
        layout.addView(checkBox);
        builder.setView(layout);
    }

    public void setTitle(String title) {
        checkBox.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void show() {
        builder.show();
    }
}
