/*
 * Binds a side-menu header item and exposes its icon and text views, with the root held under both
 * root and content. Only the three-argument inflate exists, so callers always supply a parent
 * argument, which may be null when attachToParent is false. bind casts the root first and then
 * requires iv_icon and tv_text in that order.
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
 * 侧边菜单的标题项
 */
public final class MainDrawerItemHeaderBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout content;

    public final ImageView icon;

    // 标题内容
    public final TextView text;

    /**
     * Nothing stops the two ConstraintLayout arguments from differing, but bind always passes the
     * same view for both.
     */
    public MainDrawerItemHeaderBinding(ConstraintLayout rootView, ConstraintLayout content, ImageView icon, TextView text) {
        this.root = rootView;
        this.content = content;
        this.icon = icon;
        this.text = text;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static MainDrawerItemHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater uses the parent only to build layout params for the root. Attaching is left
        // to the addView call below.
        View view = inflater.inflate( R.layout.wpl_main_drawer_item_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * The cast comes before any lookup, so a root that is not a ConstraintLayout fails first with
     * ClassCastException.
     */
    public static MainDrawerItemHeaderBinding bind(View rootView) {
        ConstraintLayout root  = (ConstraintLayout) rootView;
        // id is updated before each lookup so the exception message can name the child that was
        // not found.
        int id = R.id.iv_icon;
        ImageView icon = (ImageView)rootView.findViewById(id);
        if (icon != null) {
            id = R.id.tv_text;
            TextView text = (TextView)rootView.findViewById(id);
            if (text != null) {
                // content and root are the same view, so changes made through either one affect
                // the whole header.
                return new MainDrawerItemHeaderBinding(root, root, icon, text);
            }
        }

        // Reached when either lookup returns null. For example, if iv_icon is present but tv_text
        // is missing, id holds tv_text here.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    }
}
