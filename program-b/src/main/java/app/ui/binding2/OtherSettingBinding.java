/*
 * Binds a layout of five LinearLayouts, image views and text views to typed fields. Either inflate
 * overload builds the tree from the layout resource and passes its root to bind. bind checks
 * eighteen ids in a fixed order and throws a NullPointerException naming the first missing one.
 * Only the root, the five LinearLayouts and tvCache become fields; the other twelve views are
 * checked for presence but not exposed.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class OtherSettingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout llClearCache;

    @NonNull
    public final LinearLayout llLanguage;

    @NonNull
    public final LinearLayout llMsg;

    @NonNull
    public final LinearLayout llNotice;

    @NonNull
    public final LinearLayout llPhone;

    @NonNull
    public final TextView tvCache;

    /**
     * Parameter order follows bind's lookup order, with the root first. Adding a view means
     * changing this signature and the call in bind together.
     */
    public OtherSettingBinding(@NonNull ConstraintLayout rootView,
                                @NonNull ImageView ivClear,
                                @NonNull ImageView ivLanguage,
                                @NonNull ImageView ivMsg,
                                @NonNull ImageView ivNotice,
                                @NonNull ImageView ivPhone,
                                @NonNull LinearLayout llClearCache,
                                @NonNull LinearLayout llLanguage,
                                @NonNull LinearLayout llMsg,
                                @NonNull LinearLayout llNotice,
                                @NonNull View llNoticeSetting,
                                @NonNull LinearLayout llPhone,
                                @NonNull View lvlPhone,
                                @NonNull TextView tvCache,
                                @NonNull TextView tvClearCache,
                                @NonNull TextView tvLanguage,
                                @NonNull TextView tvMsg,
                                @NonNull TextView tvNotice,
                                @NonNull TextView tvPhone) {
        this.rootView = rootView;
        this.llClearCache = llClearCache;
        this.llLanguage = llLanguage;
        this.llMsg = llMsg;
        this.llNotice = llNotice;
        this.llPhone = llPhone;
        this.tvCache = tvCache;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OtherSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the root gets no layout params from its
        // XML attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OtherSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here. parent, if given, only shapes layout params, and addView
        // below attaches when asked. attachToParent true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.wpl_other_setting_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OtherSettingBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup, which is still in place when a break exits the
        // block.
        int id;
        missingId:
        {
            // Lookups run in this order and stop at the first null. For instance, a layout missing
            // both iv_msg and tv_phone reports iv_msg, and the fifteen lookups after it are
            // skipped.
            id = R.id.iv_clear;
            ImageView ivClear = rootView.findViewById(id);
            if (ivClear == null) {
                break missingId;
            }

            id = R.id.iv_language;
            ImageView ivLanguage = rootView.findViewById(id);
            if (ivLanguage == null) {
                break missingId;
            }

            id = R.id.iv_msg;
            ImageView ivMsg = rootView.findViewById(id);
            if (ivMsg == null) {
                break missingId;
            }

            id = R.id.iv_notice;
            ImageView ivNotice = rootView.findViewById(id);
            if (ivNotice == null) {
                break missingId;
            }

            id = R.id.iv_phone;
            ImageView ivPhone = rootView.findViewById(id);
            if (ivPhone == null) {
                break missingId;
            }

            id = R.id.ll_clear_cache;
            LinearLayout llClearCache = rootView.findViewById(id);
            if (llClearCache == null) {
                break missingId;
            }

            id = R.id.ll_language;
            LinearLayout llLanguage = rootView.findViewById(id);
            if (llLanguage == null) {
                break missingId;
            }

            id = R.id.ll_msg;
            LinearLayout llMsg = rootView.findViewById(id);
            if (llMsg == null) {
                break missingId;
            }

            id = R.id.ll_notice;
            LinearLayout llNotice = rootView.findViewById(id);
            if (llNotice == null) {
                break missingId;
            }

            // ll_notice_setting and llv_phone are looked up as plain View, so any view type
            // satisfies them; only their absence fails.
            id = R.id.ll_notice_setting;
            View llNoticeSetting = rootView.findViewById(id);
            if (llNoticeSetting == null) {
                break missingId;
            }

            id = R.id.ll_phone;
            LinearLayout llPhone = rootView.findViewById(id);
            if (llPhone == null) {
                break missingId;
            }

            id = R.id.llv_phone;
            View lvlPhone = rootView.findViewById(id);
            if (lvlPhone == null) {
                break missingId;
            }

            id = R.id.tv_cache;
            // A view under tv_cache that is not a TextView fails the implicit cast with
            // ClassCastException rather than the missing-view message.
            TextView tvCache = rootView.findViewById(id);
            if (tvCache == null) {
                break missingId;
            }

            id = R.id.tv_clear_cache;
            TextView tvClearCache = rootView.findViewById(id);
            if (tvClearCache == null) {
                break missingId;
            }

            id = R.id.tv_language;
            TextView tvLanguage = rootView.findViewById(id);
            if (tvLanguage == null) {
                break missingId;
            }

            id = R.id.tv_msg;
            TextView tvMsg = rootView.findViewById(id);
            if (tvMsg == null) {
                break missingId;
            }

            id = R.id.tv_notice;
            TextView tvNotice = rootView.findViewById(id);
            if (tvNotice == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            TextView tvPhone = rootView.findViewById(id);
            if (tvPhone == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all eighteen lookups have succeeded;
            // any other root type throws ClassCastException here.
            return new OtherSettingBinding((ConstraintLayout) rootView, ivClear, ivLanguage, ivMsg, ivNotice,
                    ivPhone, llClearCache, llLanguage, llMsg, llNotice, llNoticeSetting, llPhone, lvlPhone, tvCache,
                    tvClearCache, tvLanguage, tvMsg, tvNotice, tvPhone);
        }
        // getResourceName converts the id left by the break into its package:type/entry name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
