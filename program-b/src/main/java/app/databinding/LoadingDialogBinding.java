/*
 * Finds the loading icon and message views in an inflated wait-dialog layout and keeps them with
 * the root. bind checks each required view in turn and throws on the first one that is missing.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.ec.R;

/**
 * Binding for ec_layout_wait_dialog: the loading icon and the message line.
 */
public final class LoadingDialogBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout root;
    public final ImageView loadingIcon;
    public final TextView messageText;

    public LoadingDialogBinding(LinearLayout rootView, ImageView loadingIcon, TextView messageText) {
        this.root = rootView;
        this.loadingIcon = loadingIcon;
        this.messageText = messageText;
    }

    public static LoadingDialogBinding bind(View rootView) {
        // id is moved forward before each lookup so the exception names the view that was not
        // found. For example, a missing message view reports ec_wait_message even though the icon
        // was found.
        int id = R.id.ec_wait_loading_icon;
        ImageView loadingIcon = (ImageView) rootView.findViewById(id);
        if (loadingIcon != null) {
            id = R.id.ec_wait_message;
            TextView messageText = (TextView) rootView.findViewById(id);
            if (messageText != null) {
                // The root must be a LinearLayout, or this cast throws ClassCastException.
                return new LoadingDialogBinding((LinearLayout) rootView, loadingIcon, messageText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
