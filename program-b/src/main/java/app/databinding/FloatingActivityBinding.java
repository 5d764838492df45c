/*
 * Binds the views of the ec_activity_floating layout, whose LinearLayout root holds a toolbar
 * frame, a close icon, a RecyclerView and two text views. Either inflate overload inflates the
 * layout and then runs bind on the new root. bind looks up the children one by one and throws on
 * the first missing id, so a returned binding always has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ec.R;

public final class FloatingActivityBinding implements androidx.viewbinding.ViewBinding {
    public final ImageView closeIcon;
    public final RecyclerView container;
    public final TextView closeText;
    public final TextView backText;
    public final LinearLayout root;

    public FloatingActivityBinding(LinearLayout rootView, FrameLayout toolbar, ImageView closeIcon, RecyclerView container, TextView closeText, TextView backText) {
        this.root = rootView;
        this.closeIcon = closeIcon;
        this.container = container;
        this.closeText = closeText;
        this.backText = backText;
    }

    /**
     * The toolbar frame must be present for binding to succeed, even though no field exposes it.
     * As in the other bindings, id is reassigned before each lookup so the thrown message names
     * the view that failed.
     */
    public static FloatingActivityBinding bind(View rootView) {
        int id = R.id.fl_toolbar;
        FrameLayout toolbar = (FrameLayout) rootView.findViewById(id);
        if (toolbar != null) {
            id = R.id.iv_close;
            ImageView closeIcon = (ImageView) rootView.findViewById(id);
            if (closeIcon != null) {
                id = R.id.rv_container;
                RecyclerView container = (RecyclerView) rootView.findViewById(id);
                if (container != null) {
                    id = R.id.tv_close;
                    TextView closeText = (TextView) rootView.findViewById(id);
                    if (closeText != null) {
                        id = R.id.tv_floating_back;
                        TextView backText = (TextView) rootView.findViewById(id);
                        if (backText != null) {
                            return new FloatingActivityBinding((LinearLayout) rootView, toolbar, closeIcon, container, closeText, backText);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflates without a parent, so the root gets no layout parameters from a container and is not
     * attached anywhere.
     */
    public static FloatingActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false lets the parent supply layout parameters, and the view is
     * added explicitly afterwards. Passing true with a null parent throws NullPointerException at
     * addView.
     */
    public static FloatingActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ec_activity_floating, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
