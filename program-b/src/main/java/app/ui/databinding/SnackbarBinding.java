/*
 * Holds typed references to the views of the snackbar layout: a LinearLayout root, an image and a
 * message view. Both inflate overloads inflate the layout without attaching it, add it to the
 * parent only when asked, and then hand the root to bind, which looks up each child by ID. bind
 * fails at once with a NullPointerException naming the first child it cannot find. A layout change
 * that drops or renames one of these views therefore fails when the binding is made.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsania.yiyang.R;

/**
 * View binding of the custom snackbar content (layout snackbar): an optional image and the message.
 */
public final class SnackbarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView message;

    public SnackbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView message) {
        this.rootView = rootView;
        this.image = image;
        this.message = message;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SnackbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SnackbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.snackbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SnackbarBinding bind(@NonNull View rootView) {
        // id always holds the ID looked up most recently, so when the lookup fails the error
        // message names the view that was missing, checking image before message.
        int id = R.id.image;
        ImageView image = rootView.findViewById(id);
        if (image != null) {
            id = R.id.message;
            TextView message = rootView.findViewById(id);
            if (message != null) {
                return new SnackbarBinding((LinearLayout) rootView, image, message);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
