/*
 * Holds typed references to the views of the scan screen layout, so callers can reach them without
 * findViewById. Both inflate methods build the layout and pass its root to bind. bind looks up
 * each required view by id and creates the binding only when all of them are found. If a view is
 * missing, bind throws a NullPointerException that names the resource, so a layout with a changed
 * id fails as soon as it is bound.
 */
package app.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.scan.R;

/**
 * Binds the scan screen layout (custom_capture).
 */
public final class CustomCaptureBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView galleryButton;

    @NonNull
    public final ImageView lightButton;

    @NonNull
    public final FrameLayout scanContainer;

    @NonNull
    public final View scanLine;

    /**
     * Takes views that have already been found. bind is what calls this after checking each one.
     */
    public CustomCaptureBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
            @NonNull ImageView galleryButton, @NonNull ImageView lightButton,
            @NonNull FrameLayout scanContainer, @NonNull View scanLine) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.galleryButton = galleryButton;
        this.lightButton = lightButton;
        this.scanContainer = scanContainer;
        this.scanLine = scanLine;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomCaptureBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller must attach the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomCaptureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand. With attachToParent
        // true, parent must not be null or addView throws.
        View root = inflater.inflate(R.layout.custom_capture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomCaptureBinding bind(@NonNull View rootView) {
        // Holds the last id tried, so after a break it names the view that was missing.
        int id;
        // Any missing view breaks out of this labeled block to the throw below, skipping the
        // return.
        missingId: {
            id = R.id.back_button;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.gallery_button;
            ImageView galleryButton = rootView.findViewById(id);
            if (galleryButton == null) {
                break missingId;
            }
            id = R.id.light_button;
            ImageView lightButton = rootView.findViewById(id);
            if (lightButton == null) {
                break missingId;
            }
            id = R.id.scan_container;
            FrameLayout scanContainer = rootView.findViewById(id);
            if (scanContainer == null) {
                break missingId;
            }
            id = R.id.scan_line;
            View scanLine = rootView.findViewById(id);
            if (scanLine == null) {
                break missingId;
            }
            // The root is cast to FrameLayout, so a layout whose root is another type fails here
            // with ClassCastException.
            return new CustomCaptureBinding((FrameLayout) rootView, backButton, galleryButton, lightButton,
                    scanContainer, scanLine);
        }
        // getResourceName gives the full "package:type/entry" name, which makes the missing view
        // easy to find.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
