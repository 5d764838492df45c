/*
 * View binding that inflates the search-bar layout and keeps its three child views. bind finds
 * each child by id and throws if any is absent, so a returned instance always holds all three.
 */
package app.base.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

/**
 * Binding for ec_toolbar_search_view (the applet toolbar's search bar).
 */
public final class CustomDialog implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText searchEdit;
    public final ImageView clearButton;
    public final TextView actionButton;

    private CustomDialog(LinearLayout rootView, EditText searchEdit, ImageView clearButton, TextView actionButton) {
        this.rootView = rootView;
        this.searchEdit = searchEdit;
        this.clearButton = clearButton;
        this.actionButton = actionButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CustomDialog inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CustomDialog inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching and adds the root afterwards, so the parent only
        // supplies layout params unless attachToParent is true.
        View root = inflater.inflate(R.layout.ec_toolbar_search_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CustomDialog bind(View rootView) {
        // id is updated before each lookup, so the exception names the first missing view.
        int id = R.id.search_edit;
        EditText searchEdit = rootView.findViewById(id);
        if (searchEdit != null) {
            id = R.id.clear_button;
            ImageView clearButton = rootView.findViewById(id);
            if (clearButton != null) {
                id = R.id.action_button;
                TextView actionButton = rootView.findViewById(id);
                if (actionButton != null) {
                    // The root must be a LinearLayout, or the cast throws ClassCastException.
                    return new CustomDialog((LinearLayout) rootView, searchEdit, clearButton, actionButton);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
