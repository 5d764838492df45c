/*
 * Binds a dialog layout's title, content and two button views to typed fields, so callers need not
 * look them up again. bind searches the given root for each required view by id. It either returns
 * a complete binding or throws an exception naming the first id that was not found.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.platform.widget.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * 带标题、内容和两个按钮的Dialog的view binding
 */
public final class DialogBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final QMUIRoundButton negativeButton;

    @NonNull
    public final QMUIRoundButton positiveButton;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView titleText;

    public DialogBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull QMUIRoundButton negativeButton,
            @NonNull QMUIRoundButton positiveButton,
            @NonNull TextView contentText,
            @NonNull TextView titleText
    ) {
        this.rootView = rootView;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogBinding bind(@NonNull View rootView) {

        // id is set before each lookup, so after a break it names the missing view.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path below, while
        // success returns from inside the block.
        missingId:
        {

            id = R.id.qrtbn_negative;
            QMUIRoundButton qrtbnNegative = rootView.findViewById(id);
            if (qrtbnNegative == null) {
                break missingId;
            }

            id = R.id.qrtbn_positive;
            QMUIRoundButton qrtbnPositive = rootView.findViewById(id);
            if (qrtbnPositive == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root itself is cast, so a root that is not a ConstraintLayout fails here with a
            // ClassCastException.
            return new DialogBinding((ConstraintLayout) rootView, qrtbnNegative, qrtbnPositive, tvContent, tvTitle);

        }

        // Resolves the numeric id to its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
