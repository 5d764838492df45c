/*
 * Binds the ec_activity_web layout, whose DrawerLayout root contains a FrameLayout with id
 * fl_container. bind requires that frame to exist, but the binding exposes only the root, through
 * the root field and getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.quaralia.ec.R;

public final class WebActivityBinding implements androidx.viewbinding.ViewBinding {
    public final DrawerLayout root;

    public WebActivityBinding(DrawerLayout rootView, DrawerLayout drawer, FrameLayout container) {
        this.root = rootView;
    }

    /**
     * The drawer is the root view itself, so the cast throws ClassCastException before any lookup
     * when the root is not a DrawerLayout.
     */
    public static WebActivityBinding bind(View rootView) {
        DrawerLayout drawer = (DrawerLayout) rootView;
        int id = R.id.fl_container;
        FrameLayout container = (FrameLayout) rootView.findViewById(id);
        if (container != null) {
            return new WebActivityBinding((DrawerLayout) rootView, drawer, container);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static WebActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WebActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ec_activity_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public DrawerLayout getRoot() {
        return root;
    }
}
