/*
 * Wraps the wpl_message_im layout under a LinearLayout root, exposing a status FrameLayout and a
 * SwipeRecyclerView as public final fields. The inflate methods inflate the layout and pass its
 * root to bind. bind looks up three IDs in order and throws on the first missing one, so a
 * returned binding never holds a null view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.message.swiperecyclerview.SwipeRecyclerView;

public final class MessageImBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout flStatus;

    @NonNull
    public final SwipeRecyclerView rvModule;

    /**
     * Takes flListContent along with the stored views. Like the other arguments it is not checked
     * here, since bind has already confirmed it is present.
     */
    public MessageImBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flListContent,
            @NonNull FrameLayout flStatus, @NonNull SwipeRecyclerView rvModule) {
        this.rootView = rootView;
        this.flStatus = flStatus;
        this.rvModule = rvModule;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageImBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageImBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating unattached returns the layout root itself for bind. Passing parent still gives
        // that root layout params built from the parent.
        View root = inflater.inflate(R.layout.wpl_message_im, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageImBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a failed lookup reports the missing view's resource name.
        int id;
        missingId: {
            // fl_list_content is checked first, so a layout lacking it fails with that name even
            // if fl_status or rv_module is also absent.
            id = R.id.fl_list_content;
            FrameLayout flListContent = rootView.findViewById(id);
            if (flListContent == null) {
                break missingId;
            }

            id = R.id.fl_status;
            FrameLayout flStatus = rootView.findViewById(id);
            if (flStatus == null) {
                break missingId;
            }

            id = R.id.rv_module;
            // The assignment casts the found view to SwipeRecyclerView. A view of another class
            // under rv_module throws ClassCastException instead of the missing-ID error.
            SwipeRecyclerView rvModule = rootView.findViewById(id);
            if (rvModule == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException when the layout's root is
            // another class.
            return new MessageImBinding((LinearLayout) rootView, flListContent, flStatus, rvModule);
        }
        // Reached only via a break, with id still set to the ID that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
