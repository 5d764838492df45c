/*
 * Wraps the views of the wpl_securityset_activity layout under a LinearLayout root. They include a
 * QMUIRoundButton, several RelativeLayout rows, two SwitchButton toggles, each paired with a plain
 * View under a matching _btn ID, and four TextViews. The inflate methods inflate the layout and
 * pass its root to bind. bind checks sixteen IDs in a fixed order and throws on the first missing
 * one. Once all are found it calls the constructor, which keeps the root and fifteen of those
 * views as public final fields for direct typed access.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class SecuritySetBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final QMUIRoundButton btnGetDeviceCode;

    @NonNull
    public final LinearLayout llLockfinger;

    @NonNull
    public final RelativeLayout rlDevice;

    @NonNull
    public final RelativeLayout rlFace;

    @NonNull
    public final RelativeLayout rlPhone;

    @NonNull
    public final RelativeLayout rlPwd;

    @NonNull
    public final RelativeLayout rlResetlockpattern;

    @NonNull
    public final SwitchButton tbLockfinger;

    /**
     * Typed as a plain View, so any view class under tb_lockfinger_btn is accepted. Callers
     * needing more than View methods must cast it themselves.
     */
    @NonNull
    public final View tbLockfingerBtn;

    @NonNull
    public final SwitchButton tbLockpattern;

    /**
     * Like tbLockfingerBtn, it is held as a plain View next to its SwitchButton, so nothing about
     * its class is checked in bind.
     */
    @NonNull
    public final View tbLockpatternBtn;

    @NonNull
    public final TextView tvDeviceCode;

    @NonNull
    public final TextView tvFace;

    @NonNull
    public final TextView tvLoginid;

    @NonNull
    public final TextView tvPhone;

    public SecuritySetBinding(@NonNull LinearLayout rootView,
            @NonNull QMUIRoundButton btnGetDeviceCode, @NonNull LinearLayout llLockfinger,
            @NonNull RelativeLayout rlDevice, @NonNull RelativeLayout rlDeviceCode, @NonNull RelativeLayout rlFace,
            @NonNull RelativeLayout rlPhone, @NonNull RelativeLayout rlPwd,
            @NonNull RelativeLayout rlResetlockpattern, @NonNull SwitchButton tbLockfinger,
            @NonNull View tbLockfingerBtn, @NonNull SwitchButton tbLockpattern, @NonNull View tbLockpatternBtn,
            @NonNull TextView tvDeviceCode, @NonNull TextView tvFace, @NonNull TextView tvLoginid,
            @NonNull TextView tvPhone) {
        this.rootView = rootView;
        this.btnGetDeviceCode = btnGetDeviceCode;
        this.llLockfinger = llLockfinger;
        this.rlDevice = rlDevice;
        this.rlFace = rlFace;
        this.rlPhone = rlPhone;
        this.rlPwd = rlPwd;
        this.rlResetlockpattern = rlResetlockpattern;
        this.tbLockfinger = tbLockfinger;
        this.tbLockfingerBtn = tbLockfingerBtn;
        this.tbLockpattern = tbLockpattern;
        this.tbLockpatternBtn = tbLockpatternBtn;
        this.tvDeviceCode = tvDeviceCode;
        this.tvFace = tvFace;
        this.tvLoginid = tvLoginid;
        this.tvPhone = tvPhone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SecuritySetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SecuritySetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes this call return the layout's root, which bind needs. A
        // non-null parent still gives the root layout params built from it.
        View root = inflater.inflate(R.layout.wpl_securityset_activity, parent, false);
        // When true, the root is added to parent only after inflation, with the params created
        // above. When false the caller owns placing the view.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SecuritySetBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a failed lookup reports the missing view's resource name.
        int id;
        // The lookups run in constructor-argument order, and the first null stops the block. For
        // example, if rl_device_code and tv_phone are both absent, the break happens at
        // rl_device_code and the exception names only that ID.
        missingId: {
            id = R.id.btn_get_device_code;
            // QMUIRoundButton comes from the QMUI widget library. The assignment casts the found
            // view to it, so another view class under this ID fails with ClassCastException.
            QMUIRoundButton btnGetDeviceCode = rootView.findViewById(id);
            if (btnGetDeviceCode == null) {
                break missingId;
            }

            id = R.id.ll_lockfinger;
            LinearLayout llLockfinger = rootView.findViewById(id);
            if (llLockfinger == null) {
                break missingId;
            }

            id = R.id.rl_device;
            RelativeLayout rlDevice = rootView.findViewById(id);
            if (rlDevice == null) {
                break missingId;
            }

            id = R.id.rl_device_code;
            // Checked between rl_device and rl_face, so its absence is reported before any later
            // ID is looked up.
            RelativeLayout rlDeviceCode = rootView.findViewById(id);
            if (rlDeviceCode == null) {
                break missingId;
            }

            id = R.id.rl_face;
            RelativeLayout rlFace = rootView.findViewById(id);
            if (rlFace == null) {
                break missingId;
            }

            id = R.id.rl_phone;
            RelativeLayout rlPhone = rootView.findViewById(id);
            if (rlPhone == null) {
                break missingId;
            }

            id = R.id.rl_pwd;
            RelativeLayout rlPwd = rootView.findViewById(id);
            if (rlPwd == null) {
                break missingId;
            }

            id = R.id.rl_resetlockpattern;
            RelativeLayout rlResetlockpattern = rootView.findViewById(id);
            if (rlResetlockpattern == null) {
                break missingId;
            }

            id = R.id.tb_lockfinger;
            // Assigning to SwitchButton casts the found view. A view of another class under
            // tb_lockfinger throws ClassCastException rather than the missing-ID error.
            SwitchButton tbLockfinger = rootView.findViewById(id);
            if (tbLockfinger == null) {
                break missingId;
            }

            id = R.id.tb_lockfinger_btn;
            View tbLockfingerBtn = rootView.findViewById(id);
            if (tbLockfingerBtn == null) {
                break missingId;
            }

            id = R.id.tb_lockpattern;
            SwitchButton tbLockpattern = rootView.findViewById(id);
            if (tbLockpattern == null) {
                break missingId;
            }

            id = R.id.tb_lockpattern_btn;
            View tbLockpatternBtn = rootView.findViewById(id);
            if (tbLockpatternBtn == null) {
                break missingId;
            }

            id = R.id.tv_device_code;
            TextView tvDeviceCode = rootView.findViewById(id);
            if (tvDeviceCode == null) {
                break missingId;
            }

            id = R.id.tv_face;
            TextView tvFace = rootView.findViewById(id);
            if (tvFace == null) {
                break missingId;
            }

            id = R.id.tv_loginid;
            TextView tvLoginid = rootView.findViewById(id);
            if (tvLoginid == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            TextView tvPhone = rootView.findViewById(id);
            if (tvPhone == null) {
                break missingId;
            }

            // The root is cast to LinearLayout. A layout whose root is another class fails here
            // even after all sixteen child lookups succeeded.
            return new SecuritySetBinding((LinearLayout) rootView, btnGetDeviceCode, llLockfinger, rlDevice,
                    rlDeviceCode, rlFace, rlPhone, rlPwd, rlResetlockpattern, tbLockfinger, tbLockfingerBtn,
                    tbLockpattern, tbLockpatternBtn, tvDeviceCode, tvFace, tvLoginid, tvPhone);
        }
        // Reached only through a break. id holds the ID whose lookup returned null, and
        // getResourceName gives it as package:type/entry for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
