/*
 * Binds one tip item of a login-way list: a ConstraintLayout root with a round button, a radius
 * image, a right-side icon and a tip text. inflate expands the item layout and passes its root to
 * bind. bind requires each child id in order and throws naming the first absent one. The root is
 * also passed as the constraintLayout argument, so both refer to one view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class OtherLoginWayTipBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final QMUIRoundButton iconButton;

    @NonNull
    public final QMUIRadiusImageView iconImage;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView tipText;

    public OtherLoginWayTipBinding(@NonNull ConstraintLayout root,
            @NonNull QMUIRoundButton iconButton,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull QMUIRadiusImageView iconImage,
            @NonNull ImageView rightIcon,
            @NonNull TextView tipText) {
        this.root = root;
        this.iconButton = iconButton;
        this.iconImage = iconImage;
        this.rightIcon = rightIcon;
        this.tipText = tipText;
    }

    @NonNull
    public static OtherLoginWayTipBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed check breaks to the shared exception below.
        missingId:
        {
            id = R.id.btn_icon;
            QMUIRoundButton iconButton = rootView.findViewById(id);
            if (iconButton == null) {
                break missingId;
            }

            // The root doubles as the constraintLayout argument. The cast throws
            // ClassCastException if the item's root is not a ConstraintLayout.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

            // The views at qiv_icon and btn_icon must be the declared round-widget types, since
            // findViewById's result is assigned to them directly.
            id = R.id.qiv_icon;
            QMUIRadiusImageView iconImage = rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.qiv_right_icon;
            ImageView rightIcon = rootView.findViewById(id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tipText = rootView.findViewById(id);
            if (tipText == null) {
                break missingId;
            }

            // Argument order matches the constructor, with the root passed both first and third.
            return new OtherLoginWayTipBinding((ConstraintLayout) rootView, iconButton,
                    constraintLayout, iconImage, rightIcon, tipText);
        }
        // id still holds the failed lookup, reported by resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static OtherLoginWayTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false, usually with a parent for layout params, and attaches
        // manually only when asked. attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.wpl_item_other_login_way_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
