/*
 * Binds a layout with a save button, two text inputs, several image views, a text view and a
 * RecyclerView to typed final fields. The inflate overloads create the view tree from its layout
 * resource and pass the root to bind, which checks fifteen ids one after another. A null lookup
 * ends the sequence and produces a NullPointerException naming that id. Otherwise the constructor
 * receives all fifteen views plus the root. The binding holds no mutable state.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;

public final class ChangeEnvBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final NbEditText etAppkey;

    @NonNull
    public final EditText etPlatformUrl;

    @NonNull
    public final ImageView ivArrowBlackDown;

    @NonNull
    public final ImageView ivArrowBlackUp;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivClearAppkey;

    @NonNull
    public final ImageView ivClearService;

    @NonNull
    public final TextView reset;

    @NonNull
    public final RecyclerView rvAccount;

    /**
     * Assigns the root and ten of the views to fields. bind must still find title, tvAppkey,
     * tvPlatformUrl, vLineAppkey and vLineService before it gets here.
     */
    public ChangeEnvBinding(@NonNull ConstraintLayout rootView,
                             @NonNull Button btnSave,
                             @NonNull NbEditText etAppkey,
                             @NonNull EditText etPlatformUrl,
                             @NonNull ImageView ivArrowBlackDown,
                             @NonNull ImageView ivArrowBlackUp,
                             @NonNull ImageView ivBack,
                             @NonNull ImageView ivClearAppkey,
                             @NonNull ImageView ivClearService,
                             @NonNull TextView reset,
                             @NonNull RecyclerView rvAccount,
                             @NonNull TextView title,
                             @NonNull TextView tvAppkey,
                             @NonNull TextView tvPlatformUrl,
                             @NonNull View vLineAppkey,
                             @NonNull View vLineService) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.etAppkey = etAppkey;
        this.etPlatformUrl = etPlatformUrl;
        this.ivArrowBlackDown = ivArrowBlackDown;
        this.ivArrowBlackUp = ivArrowBlackUp;
        this.ivBack = ivBack;
        this.ivClearAppkey = ivClearAppkey;
        this.ivClearService = ivClearService;
        this.reset = reset;
        this.rvAccount = rvAccount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false); with no parent the inflated root gets no
     * layout params from its XML attributes.
     */
    @NonNull
    public static ChangeEnvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChangeEnvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false in the inflater call. Passing parent still lets the
        // inflater generate matching layout params, and the optional addView below does the
        // attaching. A true flag with a null parent throws NullPointerException there.
        View root = inflater.inflate(R.layout.wpl_change_env_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangeEnvBinding bind(@NonNull View rootView) {
        // Tracks the id currently being looked up so the failure path can report it after leaving
        // the block.
        int id;
        // Labeled block: every break skips the return and falls through to the throw after the
        // block, giving one error path for fifteen checks.
        missingId:
        {
            // Checks run top to bottom and the first absent view wins. If both et_appkey and
            // rv_account are missing, id is R.id.et_appkey at the break and rv_account is never
            // queried.
            id = R.id.btn_save;
            Button btnSave = rootView.findViewById(id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.et_appkey;
            NbEditText etAppkey = rootView.findViewById(id);
            if (etAppkey == null) {
                break missingId;
            }

            // etPlatformUrl is typed as a plain EditText, so the view with this id must be an
            // EditText or a subclass. A mismatched type fails with ClassCastException rather than
            // the missing-view message.
            id = R.id.et_platform_url;
            EditText etPlatformUrl = rootView.findViewById(id);
            if (etPlatformUrl == null) {
                break missingId;
            }

            id = R.id.iv_arrow_black_down;
            ImageView ivArrowBlackDown = rootView.findViewById(id);
            if (ivArrowBlackDown == null) {
                break missingId;
            }

            id = R.id.iv_arrow_black_up;
            ImageView ivArrowBlackUp = rootView.findViewById(id);
            if (ivArrowBlackUp == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_clear_appkey;
            ImageView ivClearAppkey = rootView.findViewById(id);
            if (ivClearAppkey == null) {
                break missingId;
            }

            id = R.id.iv_clear_service;
            ImageView ivClearService = rootView.findViewById(id);
            if (ivClearService == null) {
                break missingId;
            }

            id = R.id.reset;
            TextView reset = rootView.findViewById(id);
            if (reset == null) {
                break missingId;
            }

            id = R.id.rv_account;
            RecyclerView rvAccount = rootView.findViewById(id);
            if (rvAccount == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_appkey;
            TextView tvAppkey = rootView.findViewById(id);
            if (tvAppkey == null) {
                break missingId;
            }

            id = R.id.tv_platform_url;
            TextView tvPlatformUrl = rootView.findViewById(id);
            if (tvPlatformUrl == null) {
                break missingId;
            }

            id = R.id.v_line_appkey;
            View vLineAppkey = rootView.findViewById(id);
            if (vLineAppkey == null) {
                break missingId;
            }

            id = R.id.v_line_service;
            View vLineService = rootView.findViewById(id);
            if (vLineService == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout only at this point, after all lookups succeed.
            // A root of another type therefore passes every check and then throws
            // ClassCastException.
            return new ChangeEnvBinding((ConstraintLayout) rootView, btnSave, etAppkey, etPlatformUrl,
                    ivArrowBlackDown, ivArrowBlackUp, ivBack, ivClearAppkey, ivClearService, reset,
                    rvAccount, title, tvAppkey, tvPlatformUrl, vLineAppkey, vLineService);
        }
        // getResourceName yields the full package:type/entry name of the id, so the message
        // identifies the absent view by its layout id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
