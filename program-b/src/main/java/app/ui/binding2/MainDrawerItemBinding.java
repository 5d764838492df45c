/*
 * Inflates one side-menu row, made of a leading icon, a trailing icon and a label, and exposes the
 * three views and the ConstraintLayout root. Only the three-argument inflate exists, so callers
 * pass the parent and the attach flag explicitly. It inflates without attaching, adds the row to
 * the parent when asked, and then lets bind find the three children by id or throw with the id
 * that is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 *侧边菜单的子项，每一项（图标和文字）
 */
public final class MainDrawerItemBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final ImageView icon;
    public final ImageView rightIcon;
    public final TextView text;

    public MainDrawerItemBinding(ConstraintLayout rootView, ImageView icon, ImageView rightIcon, TextView text) {
        this.root = rootView;
        this.icon = icon;
        this.rightIcon = rightIcon;
        this.text = text;
    }


    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static MainDrawerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating into the parent without attaching still gives the row layout params from that
        // parent. The parent is added to only when attachToParent is true.
        View view = inflater.inflate(R.layout.wpl_main_drawer_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * The lookups go leading icon, then trailing icon, then label. The first null stops the chain
     * and leaves its id in id for the message.
     */
    public static MainDrawerItemBinding bind(View rootView) {
        int id = R.id.iv_icon;
        ImageView  icon = (ImageView)rootView.findViewById(id);
        if (icon != null) {
            id = R.id.iv_right_icon;
            ImageView rightIcon = (ImageView)rootView.findViewById(id);
            if (rightIcon!= null) {
                id = R.id.tv_text;
                TextView text = (TextView)rootView.findViewById(id);
                if (text != null) {
                    // The root is cast to ConstraintLayout only once all three children exist, so
                    // a row whose root has another type fails here with ClassCastException.
                    return new MainDrawerItemBinding((ConstraintLayout)rootView , icon,rightIcon,   text);
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    }

}
