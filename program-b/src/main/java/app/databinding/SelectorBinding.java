/*
 * Gives typed access to the ten views of a selector layout with a LinearLayout root: an
 * ECImageView icon, two RecyclerViews, two LinearLayout sections and four text views. Only bind is
 * offered here, so the caller must inflate or obtain the root view before binding. bind finds each
 * child by id under that root and passes all of them to the constructor in one call. Fields are
 * final and set once, so a binding reflects the views present at bind time.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ec.R;
import com.quaralia.ec.ui.widget.view.ECImageView;

public final class SelectorBinding implements androidx.viewbinding.ViewBinding {
    public final ECImageView iconView;
    public final RecyclerView firstList;
    public final RecyclerView secondList;
    public final TextView cancelText;
    public final TextView pageText;
    public final TextView rightTipText;
    public final TextView titleText;
    public final LinearLayout rightTipLayout;
    public final LinearLayout titleLayout;
    public final LinearLayout root;

    /**
     * Parameters follow the lookup order in bind, not the field order. Mixing up the four TextView
     * arguments would still compile and would silently swap views.
     */
    public SelectorBinding(LinearLayout rootView, ECImageView iconView, LinearLayout rightTipLayout, LinearLayout titleLayout, RecyclerView firstList, RecyclerView secondList,
            TextView cancelText, TextView pageText, TextView rightTipText, TextView titleText) {
        this.root = rootView;
        this.iconView = iconView;
        this.rightTipLayout = rightTipLayout;
        this.titleLayout = titleLayout;
        this.firstList = firstList;
        this.secondList = secondList;
        this.cancelText = cancelText;
        this.pageText = pageText;
        this.rightTipText = rightTipText;
        this.titleText = titleText;
    }

    /**
     * Nine nested checks run in id order: icon, right tip layout, title layout, first list, second
     * list, cancel, page, right tip text, title text. The constructor is reached only when all
     * nine are non-null. If the page text is missing after the first six were found, id equals
     * R.id.tv_page and the exception message carries that resource name.
     */
    public static SelectorBinding bind(View rootView) {
        int id = R.id.iv_icon;
        ECImageView iconView = (ECImageView) rootView.findViewById(id);
        if (iconView != null) {
            id = R.id.ll_right_tip;
            LinearLayout rightTipLayout = (LinearLayout) rootView.findViewById(id);
            if (rightTipLayout != null) {
                id = R.id.ll_title;
                LinearLayout titleLayout = (LinearLayout) rootView.findViewById(id);
                if (titleLayout != null) {
                    id = R.id.rlv_first;
                    RecyclerView firstList = (RecyclerView) rootView.findViewById(id);
                    if (firstList != null) {
                        id = R.id.rlv_second;
                        RecyclerView secondList = (RecyclerView) rootView.findViewById(id);
                        if (secondList != null) {
                            id = R.id.tv_cancel;
                            TextView cancelText = (TextView) rootView.findViewById(id);
                            if (cancelText != null) {
                                id = R.id.tv_page;
                                TextView pageText = (TextView) rootView.findViewById(id);
                                if (pageText != null) {
                                    id = R.id.tv_right_tip;
                                    TextView rightTipText = (TextView) rootView.findViewById(id);
                                    if (rightTipText != null) {
                                        id = R.id.tv_title;
                                        TextView titleText = (TextView) rootView.findViewById(id);
                                        if (titleText != null) {
                                            return new SelectorBinding((LinearLayout) rootView, iconView, rightTipLayout, titleLayout, firstList, secondList,
                                                    cancelText, pageText, rightTipText, titleText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id back into its package:type/entry name, using the
        // root's resources, for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
