/*
 * Binds the ec_fragment_setting_applet layout: a ConstraintLayout root with an empty-state text
 * view and a RecyclerView. The inflate overloads inflate the layout and call bind, which requires
 * both children and throws naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ec.R;

public final class SettingAppletBinding implements androidx.viewbinding.ViewBinding {
    public final TextView emptyText;
    public final RecyclerView container;
    public final ConstraintLayout root;

    public SettingAppletBinding(ConstraintLayout rootView, TextView emptyText, RecyclerView container) {
        this.root = rootView;
        this.emptyText = emptyText;
        this.container = container;
    }

    /**
     * The empty text is looked up first, so if both views are missing the message names
     * R.id.ec_tv_empty. The root is cast to ConstraintLayout only after both lookups succeed.
     */
    public static SettingAppletBinding bind(View rootView) {
        int id = R.id.ec_tv_empty;
        TextView emptyText = (TextView) rootView.findViewById(id);
        if (emptyText != null) {
            id = R.id.rv_container;
            RecyclerView container = (RecyclerView) rootView.findViewById(id);
            if (container != null) {
                return new SettingAppletBinding((ConstraintLayout) rootView, emptyText, container);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static SettingAppletBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent works only while attachToParent is false.
     */
    public static SettingAppletBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ec_fragment_setting_applet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
