/*
 * Binds the ec_fragment_web layout: a ConstraintLayout root, a FrameLayout container and a
 * ProgressBar. The inflate overloads end in bind, which finds both children by id and throws
 * naming the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaralia.ec.R;

public final class WebFragmentBinding implements androidx.viewbinding.ViewBinding {
    public final ProgressBar progressBar;
    /**
     * Refers to the same object as root, since bind passes the root view for both.
     */
    public final ConstraintLayout contentLayout;
    public final FrameLayout webContainer;
    public final ConstraintLayout root;

    public WebFragmentBinding(ConstraintLayout rootView, ConstraintLayout contentLayout, FrameLayout webContainer, ProgressBar progressBar) {
        this.root = rootView;
        this.contentLayout = contentLayout;
        this.webContainer = webContainer;
        this.progressBar = progressBar;
    }

    /**
     * The root is cast to ConstraintLayout first, so a root of another type fails with
     * ClassCastException before either lookup. After that, fl_container is checked before
     * pg_container, and only a root holding both yields a binding.
     */
    public static WebFragmentBinding bind(View rootView) {
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        int id = R.id.fl_container;
        FrameLayout webContainer = (FrameLayout) rootView.findViewById(id);
        if (webContainer != null) {
            id = R.id.pg_container;
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
            if (progressBar != null) {
                return new WebFragmentBinding((ConstraintLayout) rootView, contentLayout, webContainer, progressBar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static WebFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WebFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ec_fragment_web, parent, false);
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
