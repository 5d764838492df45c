/*
 * Inflates the card-editing layout, a scroll view holding two recycler lists, and exposes the root
 * and both lists as final fields. inflate inflates without attaching, adds the view to the parent
 * only on request, and then calls bind. bind finds the two lists by id and casts the root to
 * ScrollView, throwing with the missing id if either list is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * 编辑卡片页面
 */
public final class EditCardActivityBinding implements ViewBinding {

    /**
     * Top view of the layout; bind requires it to be a ScrollView.
     */
    public final ScrollView root;
    public final RecyclerView favList;
    public final RecyclerView otherList;

    public EditCardActivityBinding( ScrollView rootView, RecyclerView favList, RecyclerView otherList, ScrollView scrollView) {
        this.root = rootView;
        this.favList = favList;
        this.otherList = otherList;
    }

    @Override
    public ScrollView getRoot() {
        return this.root;

    }

    public static EditCardActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public static EditCardActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and then adding the view by hand leaves the choice of
        // attaching to attachToParent.
        View view = inflater.inflate(R.layout.wpl_edit_card_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    public static EditCardActivityBinding bind(View rootView) {
        // The favourites list is looked up first, so if both lists are absent only rv_fav is named
        // in the exception.
        int id = R.id.rv_fav;
        RecyclerView favList = (RecyclerView)rootView.findViewById(id);
        if (favList != null) {
            id = R.id.rv_other;
            RecyclerView otherList = (RecyclerView)rootView.findViewById(id);
            if (otherList != null) {
                // The cast comes after both lists are found, so a missing list is reported by id
                // instead of surfacing as a ClassCastException.
                ScrollView scrollView = (ScrollView) rootView;
                // bind passes the same ScrollView for both root arguments.
                return new EditCardActivityBinding( scrollView, favList, otherList, scrollView);
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    }

}
