/*
 * Wraps the views of the wpl_file_down_popup_layout layout under a ConstraintLayout root: a cancel
 * button, a title image and title text, and the RelativeLayout rows with IDs rl_del, rl_del_all,
 * rl_rename and rl_share. Both inflate methods inflate that layout and hand the root to bind. bind
 * checks twelve IDs in a fixed order and throws on the first one it cannot find. Only after every
 * check passes does it call the constructor, which exposes the root and seven of the found views
 * as public final fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class FileDownPopupBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button btCancel;

    @NonNull
    public final ImageView ivTitle;

    @NonNull
    public final RelativeLayout rlDel;

    @NonNull
    public final RelativeLayout rlDelAll;

    @NonNull
    public final RelativeLayout rlRename;

    @NonNull
    public final RelativeLayout rlShare;

    @NonNull
    public final TextView tvTitle;

    /**
     * Assigns the arguments without checking them. The non-null guarantee on the fields comes from
     * bind, so code calling this constructor directly must supply non-null views itself.
     */
    public FileDownPopupBinding(@NonNull ConstraintLayout rootView, @NonNull Button btCancel,
            @NonNull ImageView ivItem1, @NonNull ImageView ivItem2, @NonNull ImageView ivItem3, @NonNull ImageView ivItem4,
            @NonNull ImageView ivTitle, @NonNull LinearLayout llItem, @NonNull RelativeLayout rlDel,
            @NonNull RelativeLayout rlDelAll, @NonNull RelativeLayout rlRename, @NonNull RelativeLayout rlShare,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btCancel = btCancel;
        this.ivTitle = ivTitle;
        this.rlDel = rlDel;
        this.rlDelAll = rlDelAll;
        this.rlRename = rlRename;
        this.rlShare = rlShare;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FileDownPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FileDownPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which bind requires.
        // Passing a non-null parent still gives that root layout params built from the parent.
        View root = inflater.inflate(R.layout.wpl_file_down_popup_layout, parent, false);
        // When true, the root is added with the layout params made at inflation. With false the
        // caller gets an unattached view and must add it somewhere itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileDownPopupBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a failed lookup reports the missing view's resource name.
        int id;
        // The lookups follow the constructor's argument order, and the first null decides the
        // message. For example, if iv_item3 and tv_title are both absent, the block breaks at
        // iv_item3 and the exception names only iv_item3.
        missingId: {
            id = R.id.bt_cancel;
            Button btCancel = rootView.findViewById(id);
            if (btCancel == null) {
                break missingId;
            }

            id = R.id.iv_item1;
            // The generic findViewById result is cast to the declared type on assignment. A view
            // of another class under this ID fails with ClassCastException, not with the
            // missing-ID error below.
            ImageView ivItem1 = rootView.findViewById(id);
            if (ivItem1 == null) {
                break missingId;
            }

            id = R.id.iv_item2;
            ImageView ivItem2 = rootView.findViewById(id);
            if (ivItem2 == null) {
                break missingId;
            }

            id = R.id.iv_item3;
            ImageView ivItem3 = rootView.findViewById(id);
            if (ivItem3 == null) {
                break missingId;
            }

            id = R.id.iv_item4;
            ImageView ivItem4 = rootView.findViewById(id);
            if (ivItem4 == null) {
                break missingId;
            }

            id = R.id.iv_title;
            ImageView ivTitle = rootView.findViewById(id);
            if (ivTitle == null) {
                break missingId;
            }

            id = R.id.ll_item;
            LinearLayout llItem = rootView.findViewById(id);
            if (llItem == null) {
                break missingId;
            }

            id = R.id.rl_del;
            RelativeLayout rlDel = rootView.findViewById(id);
            if (rlDel == null) {
                break missingId;
            }

            id = R.id.rl_del_all;
            RelativeLayout rlDelAll = rootView.findViewById(id);
            if (rlDelAll == null) {
                break missingId;
            }

            id = R.id.rl_rename;
            RelativeLayout rlRename = rootView.findViewById(id);
            if (rlRename == null) {
                break missingId;
            }

            id = R.id.rl_share;
            RelativeLayout rlShare = rootView.findViewById(id);
            if (rlShare == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout here, so a layout whose root is of another
            // class fails at this point even after every child was found.
            return new FileDownPopupBinding((ConstraintLayout) rootView, btCancel, ivItem1, ivItem2, ivItem3, ivItem4,
                    ivTitle, llItem, rlDel, rlDelAll, rlRename, rlShare, tvTitle);
        }
        // Reached only through a break, with id still holding the ID whose lookup returned null.
        // getResourceName gives that ID in package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
