/*
 * Inflates the chat-group layout, a tab segment plus a view pager, and gives callers direct final
 * references to both views and the root. inflate always inflates without attaching, adds the view
 * to the parent itself when asked, and then hands the view to bind. bind looks up each child by id
 * in a fixed order and either builds the holder or throws, naming the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

/**
 * 群组页面，包含标签栏和分页
 */
public final class ChatGroupFragmentBinding implements ViewBinding {

    /**
     * bind casts the passed view to LinearLayout, so a layout whose root has another type fails
     * with ClassCastException.
     */
    public final LinearLayout root;
    public final QMUITabSegment tabSegment;
    public final ViewPager viewPager;

    public ChatGroupFragmentBinding(LinearLayout rootView, QMUITabSegment tabSegment, ViewPager viewPager) {
        this.root = rootView;
        this.tabSegment = tabSegment;
        this.viewPager = viewPager;
    }


    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static ChatGroupFragmentBinding inflate(LayoutInflater inflater) {
        // With no parent, the view is inflated without a container's layout params and is not
        // attached anywhere.
        return inflate(inflater, (ViewGroup)null, false);
    }

    public static ChatGroupFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView below keeps attaching in this method's hands, and
        // bind runs on the same view either way.
        View view = inflater.inflate(R.layout.wpl_chatgroup_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    public static ChatGroupFragmentBinding bind(View rootView) {
        // id is overwritten before each lookup, so when a child is missing it still holds that
        // child's id. For example, if the tab segment is found but vp_group is not, the message
        // names vp_group.
        int id = R.id.tabSegment;
        QMUITabSegment tabSegment = (QMUITabSegment)rootView.findViewById(id);
        if (tabSegment != null) {
            id = R.id.vp_group;
            ViewPager viewPager = (ViewPager)rootView.findViewById(id);
            if (viewPager != null) {
                return new ChatGroupFragmentBinding((LinearLayout)rootView, tabSegment, viewPager);
            }
        }

        // getResourceName turns the numeric id into its readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
