/*
 * Binds the menu dialog layout, which has a list of menu entries and a confirm text view under a
 * LinearLayout root. bind looks up both by id and throws, naming the first one that is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

/**
 * Binding for ec_menu_dialog.
 */
public final class MenuDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView menuList;
    public final TextView confirmButton;

    private MenuDialogBinding(LinearLayout rootView, RecyclerView menuList, TextView confirmButton) {
        this.rootView = rootView;
        this.menuList = menuList;
        this.confirmButton = confirmButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MenuDialogBinding bind(View rootView) {
        // One variable carries the current id, so the error reports the view that failed. If
        // rv_menu_list is found but tv_menu_confirm is not, the message names tv_menu_confirm.
        int id = R.id.rv_menu_list;
        RecyclerView menuList = rootView.findViewById(id);
        if (menuList != null) {
            id = R.id.tv_menu_confirm;
            TextView confirmButton = rootView.findViewById(id);
            if (confirmButton != null) {
                // The root is cast to LinearLayout, so any other root type throws
                // ClassCastException.
                return new MenuDialogBinding((LinearLayout) rootView, menuList, confirmButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
