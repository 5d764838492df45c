/*
 * Binds the single-choice dialog layout, which has a title text and a RecyclerView of options
 * under a LinearLayout root. bind looks up the title first and then the list, and stops at the
 * first one missing.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

/**
 * Binding for ec_select_single_dialog.
 */
public final class SingleSelectBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView titleText;
    public final RecyclerView listView;

    private SingleSelectBinding(LinearLayout rootView, TextView titleText, RecyclerView listView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.listView = listView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SingleSelectBinding bind(View rootView) {
        // id always holds the id just looked up. When the title exists but rv_select_list does
        // not, the exception names rv_select_list.
        int id = R.id.tv_select_title;
        TextView titleText = rootView.findViewById(id);
        if (titleText != null) {
            id = R.id.rv_select_list;
            RecyclerView listView = rootView.findViewById(id);
            if (listView != null) {
                // Both views were found here; the root cast to LinearLayout throws
                // ClassCastException for any other root type.
                return new SingleSelectBinding((LinearLayout) rootView, titleText, listView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
