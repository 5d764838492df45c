/*
 * Wraps the views of the wpl_choose_chatgroup_fragment layout in typed final fields: an
 * ExpandableListView and a status FrameLayout under a LinearLayout root. Callers either inflate
 * the layout through one of the two inflate methods, which both end in bind, or pass an already
 * inflated root straight to bind. bind looks up each required child by ID and throws as soon as
 * one is absent, so a binding it returns never holds a null view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class ChooseChatgroupBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ExpandableListView elv;

    @NonNull
    public final FrameLayout flStatus;

    public ChooseChatgroupBinding(@NonNull LinearLayout rootView,
            @NonNull ExpandableListView elv, @NonNull FrameLayout flStatus) {
        this.rootView = rootView;
        this.elv = elv;
        this.flStatus = flStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChooseChatgroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChooseChatgroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // from the parent but still return the root itself. bind needs that root. Attaching inside
        // inflate would return the parent instead, so attaching is done by hand below.
        View root = inflater.inflate(R.layout.wpl_choose_chatgroup_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChooseChatgroupBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a failed lookup reports the missing view's resource name.
        int id;
        // The lookups run in a fixed order: elv first, then fl_status. If both are absent, only
        // elv is named in the exception.
        missingId: {
            id = R.id.elv;
            ExpandableListView elv = rootView.findViewById(id);
            if (elv == null) {
                break missingId;
            }

            id = R.id.fl_status;
            FrameLayout flStatus = rootView.findViewById(id);
            if (flStatus == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new ChooseChatgroupBinding((LinearLayout) rootView, elv, flStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
