/*
 * Inflates the portal-switching layout, a FrameLayout holding a height-limited sticky section
 * list, and exposes the root, the same root as content, and the section list. inflate inflates
 * without attaching, adds the view to the parent on request, and then calls bind. bind needs only
 * the section layout and throws with its id when it is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.MaxHeightQMUIStickySectionLayout;

/**
 * 切换门户的页面
 */
public final class PortalChangeFragmentBinding implements ViewBinding {

    public final FrameLayout root;
    public final MaxHeightQMUIStickySectionLayout sectionLayout;
    /**
     * When built by bind, this is the same FrameLayout as root.
     */
    public final FrameLayout content;

    /**
     * The parameter order differs from the field order: the second argument is the content frame
     * and the third is the section layout.
     */
    public PortalChangeFragmentBinding(FrameLayout rootView, FrameLayout content, MaxHeightQMUIStickySectionLayout sectionLayout) {
        this.root = rootView;
        this.content = content;
        this.sectionLayout = sectionLayout;
    }
    @Override
    public FrameLayout getRoot() {
        return this.root;
    }

    public static PortalChangeFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.wpl_portal_change_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    public static PortalChangeFragmentBinding bind(View rootView) {
        // The root is cast before any lookup, so a root of another type fails with
        // ClassCastException even when the section layout is present.
        FrameLayout root = (FrameLayout) rootView;
        int id = R.id.section_layout;
        MaxHeightQMUIStickySectionLayout sectionLayout = (MaxHeightQMUIStickySectionLayout)rootView.findViewById(id);
        if (sectionLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        } else {
            // root fills both the root and the content argument, so both fields point to the same
            // view.
            return new PortalChangeFragmentBinding(root, root, sectionLayout);
        }
    }
}
