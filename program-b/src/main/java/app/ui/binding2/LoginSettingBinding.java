/*
 * Binds a FrameLayout-rooted login settings layout. bind finds five required children by id and
 * stops at the first one that is absent, throwing with its resource name. Otherwise it builds the
 * binding around the root. Only the three-argument inflate exists here, so callers always state
 * whether to attach.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

public final class LoginSettingBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout statusLayout;

    @NonNull
    public final LinearLayout baseContentLayout;

    /**
     * The list found under rv_full_ouname.
     */
    @NonNull
    public final RecyclerView ouList;

    @NonNull
    public final SwitchButton notificationSwitch;

    public LoginSettingBinding(@NonNull FrameLayout root, @NonNull FrameLayout statusLayout,
                               @NonNull LinearLayout baseContentLayout,
                               @NonNull LinearLayout contentLayout,
                               @NonNull RecyclerView ouList,
                               @NonNull SwitchButton notificationSwitch) {
        this.root = root;
        this.statusLayout = statusLayout;
        this.baseContentLayout = baseContentLayout;
        this.ouList = ouList;
        this.notificationSwitch = notificationSwitch;
    }

    @NonNull
    public static LoginSettingBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: every break skips the constructor call and reaches the shared exception
        // with id still set to the failed lookup.
        missingId:
        {
            id = R.id.fl_status;
            FrameLayout statusLayout = rootView.findViewById(id);
            if (statusLayout == null) {
                break missingId;
            }

            id = R.id.ll_base_content;
            LinearLayout baseContentLayout = rootView.findViewById(id);
            if (baseContentLayout == null) {
                break missingId;
            }

            // ll_content must be present for binding to succeed, exactly like the views held in
            // fields.
            id = R.id.ll_content;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.rv_full_ouname;
            RecyclerView ouList = rootView.findViewById(id);
            if (ouList == null) {
                break missingId;
            }

            id = R.id.tb_notification;
            SwitchButton notificationSwitch = rootView.findViewById(id);
            if (notificationSwitch == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a FrameLayout. Otherwise it
            // throws ClassCastException instead of the missing-id error.
            return new LoginSettingBinding((FrameLayout) rootView, statusLayout, baseContentLayout,
                    contentLayout,
                    ouList, notificationSwitch);
        }
        // Reports the resource name of the last id tried, which is the absent one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LoginSettingBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false and adds the root afterwards, so bind sees the layout root.
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.frm_login_setting_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
