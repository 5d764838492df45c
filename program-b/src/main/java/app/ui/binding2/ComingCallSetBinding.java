/*
 * Binds the incoming-call settings layout, rooted at a LinearLayout, to typed fields for two
 * SwitchButton toggles, two RelativeLayout rows and two TextViews. inflate expands the layout
 * resource and passes the result to bind. bind resolves every required child by id in a fixed
 * order. It either returns a fully populated binding or throws, naming the first id it could not
 * find. Fields are final and set once in the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

public final class ComingCallSetBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final RelativeLayout commingCallItem;

    @NonNull
    public final RelativeLayout synOrgLayout;

    @NonNull
    public final SwitchButton toggleSwitch;

    /**
     * Holds the plain view found under tb_btn, which is separate from the tb switch stored in
     * toggleSwitch.
     */
    @NonNull
    public final View toggleButton;

    @NonNull
    public final SwitchButton notificationSwitch;

    @NonNull
    public final TextView commingCallTipText;

    @NonNull
    public final TextView synTimeText;

    public ComingCallSetBinding(@NonNull LinearLayout root, @NonNull ImageView imageView,
                                @NonNull RelativeLayout commingCallItem,
                                @NonNull RelativeLayout synOrgLayout,
                                @NonNull SwitchButton toggleSwitch, @NonNull View view,
                                @NonNull SwitchButton notificationSwitch,
                                @NonNull TextView commingCallTipText, @NonNull TextView synTimeText) {
        this.root = root;
        this.commingCallItem = commingCallItem;
        this.synOrgLayout = synOrgLayout;
        this.toggleSwitch = toggleSwitch;
        // The view parameter is the tb_btn view that bind passes in; it is kept under the name
        // toggleButton.
        this.toggleButton = view;
        this.notificationSwitch = notificationSwitch;
        this.commingCallTipText = commingCallTipText;
        this.synTimeText = synTimeText;
    }

    @NonNull
    public static ComingCallSetBinding bind(@NonNull View rootView) {
        // Updated before each findViewById, so after a break it still names the view that was
        // missing.
        int id;
        // Labeled block: a break jumps past the return to the shared exception at the end.
        missingId:
        {
            // Lookups run in this order, so when several ids are absent the error names iv_right
            // first, then the next id in sequence.
            id = R.id.iv_right;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.rl_comming_call_notification_item;
            RelativeLayout commingCallItem = rootView.findViewById(id);
            if (commingCallItem == null) {
                break missingId;
            }

            id = R.id.rl_syn_org;
            RelativeLayout synOrgLayout = rootView.findViewById(id);
            if (synOrgLayout == null) {
                break missingId;
            }

            id = R.id.tb;
            SwitchButton toggleSwitch = rootView.findViewById(id);
            if (toggleSwitch == null) {
                break missingId;
            }

            id = R.id.tb_btn;
            View tbBtn = rootView.findViewById(id);
            if (tbBtn == null) {
                break missingId;
            }

            id = R.id.tb_notification;
            SwitchButton notificationSwitch = rootView.findViewById(id);
            if (notificationSwitch == null) {
                break missingId;
            }

            id = R.id.tv_comming_call_notification_tip;
            TextView commingCallTipText = rootView.findViewById(id);
            if (commingCallTipText == null) {
                break missingId;
            }

            id = R.id.tv_syn_time;
            TextView synTimeText = rootView.findViewById(id);
            if (synTimeText == null) {
                break missingId;
            }

            // Argument order must match the constructor, with imageView second and tbBtn between
            // the two switches. The root cast throws ClassCastException if the layout root is not
            // a LinearLayout.
            return new ComingCallSetBinding((LinearLayout) rootView, imageView, commingCallItem,
                    synOrgLayout, toggleSwitch, tbBtn, notificationSwitch, commingCallTipText,
                    synTimeText);
        }
        // getResourceName gives the full package:id/name form for the message, for example one
        // ending in id/tb_notification.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ComingCallSetBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComingCallSetBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and then adds the view manually, so bind always sees the layout
        // root. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.wpl_comingcallset_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
