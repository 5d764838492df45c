/*
 * Checks that an already inflated person-selection view contains its edit row, selection text and
 * confirm button, and wraps its root. It has no inflate method, so callers must inflate the layout
 * themselves and pass its root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * 选择人员的界面
 */
public final class ChoosePersonBinding implements ViewBinding {

    public final RelativeLayout root;

    public ChoosePersonBinding(RelativeLayout rootView, LinearLayout chooseL, TextView chooseTV, QMUIRoundButton confirmBtn) {
        this.root = rootView;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }

    /**
     * The lookups run in a fixed order: edit row, then text, then button. The first one missing
     * ends the chain, and its id is still held in id when the exception is built.
     */
    public static ChoosePersonBinding bind(View rootView) {
        int id = R.id.choose_person_edit_ll;
        LinearLayout chooseL = (LinearLayout)rootView.findViewById(id);
        if (chooseL != null) {
            id = R.id.choose_person_tv_select;
            TextView chooseTV = (TextView)rootView.findViewById(id);
            if (chooseTV != null) {
                id = R.id.qbt_choose_person_confirm;
                QMUIRoundButton confirmBtn = (QMUIRoundButton)rootView.findViewById(id);
                if (confirmBtn != null) {
                    // The root is cast only after all three children are found, so a missing child
                    // is reported before a wrong root type could be.
                    return new ChoosePersonBinding((RelativeLayout) rootView, chooseL, chooseTV, confirmBtn);
                }
            }
        }

        // Reached only when one of the three lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    }
}
