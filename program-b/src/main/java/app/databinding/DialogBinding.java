/*
 * Holds direct references to the views of a dialog layout whose root is a CardView, so callers
 * reach them without repeated lookups. The static bind method checks each child id in turn under
 * the given root, throws at the first one it cannot find, and otherwise passes them all to the
 * constructor; getRoot returns the card for the view binding contract.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.quaralia.ec.R;
import com.quaralia.ec.ui.widget.view.ECHideTextView;

public final class DialogBinding implements androidx.viewbinding.ViewBinding {
    public final TextView contentText;
    public final TextView titleText;
    public final ECHideTextView leftText;
    public final ECHideTextView rightText;
    public final LinearLayout container;
    public final CardView root;

    public DialogBinding(CardView rootView, LinearLayout container, TextView contentText, TextView titleText, ECHideTextView leftText, ECHideTextView rightText, View lineView) {
        this.root = rootView;
        this.container = container;
        this.contentText = contentText;
        this.titleText = titleText;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    /**
     * Checks run in a fixed order: container, content, title, left, right, then the line view. The
     * local id always holds the id being checked, so the exception names the first missing view;
     * for example, if only the title is absent, id equals R.id.ec_tv_dialog_title when control
     * falls through to the throw.
     */
    public static DialogBinding bind(View rootView) {
        int id = R.id.ec_dialog_view_container;
        LinearLayout container = (LinearLayout) rootView.findViewById(id);
        if (container != null) {
            id = R.id.ec_tv_dialog_content;
            TextView contentText = (TextView) rootView.findViewById(id);
            if (contentText != null) {
                id = R.id.ec_tv_dialog_title;
                TextView titleText = (TextView) rootView.findViewById(id);
                if (titleText != null) {
                    id = R.id.ec_tv_left;
                    ECHideTextView leftText = (ECHideTextView) rootView.findViewById(id);
                    if (leftText != null) {
                        id = R.id.ec_tv_right;
                        ECHideTextView rightText = (ECHideTextView) rootView.findViewById(id);
                        if (rightText != null) {
                            id = R.id.v_ui_line;
                            View view = rootView.findViewById(id);
                            if (view != null) {
                                // The cast throws ClassCastException if the layout root is not a
                                // CardView, even when every child was found.
                                return new DialogBinding((CardView) rootView, container, contentText, titleText, leftText, rightText, view);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public CardView getRoot() {
        return root;
    }
}
