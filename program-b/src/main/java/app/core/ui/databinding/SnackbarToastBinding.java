/*
 * Holds typed references to the three child views of the snackbar toast layout and to its
 * LinearLayout root. inflate creates the layout without a parent and passes it to bind. bind looks
 * up each required view by id and builds the binding only when all three are found. A missing view
 * makes bind throw a NullPointerException that names the resource id.
 */
package app.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;

/**
 * View binding of layout/snackbar_toast.xml (the content app.ui.feedback.MessageToast puts in a Snackbar).
 */
public final class SnackbarToastBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView actionButton;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView messageText;

    private SnackbarToastBinding(@NonNull LinearLayout rootView, @NonNull TextView actionButton,
            @NonNull ImageView imageView, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.imageView = imageView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SnackbarToastBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated without a parent, so the caller must add getRoot() to a container
        // itself.
        return bind(inflater.inflate(R.layout.snackbar_toast, null, false));
    }

    @NonNull
    public static SnackbarToastBinding bind(@NonNull View rootView) {
        // id always holds the id currently being searched, so after a break it names the view that
        // was not found.
        int id;
        missingId:
        {
            id = R.id.action_button;
            TextView actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                // Leaves the labelled block, skipping the return, and goes on to the error below.
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.message_text;
            TextView messageText = rootView.findViewById(id);
            if (messageText == null) {
                break missingId;
            }

            // The cast assumes the given root is the layout's LinearLayout; any other view type
            // throws ClassCastException.
            return new SnackbarToastBinding((LinearLayout) rootView, actionButton, imageView, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
