/*
 * Wraps the wpl_message_fragment layout under a FrameLayout root. It holds a CustomRefreshLayout
 * and a status FrameLayout, plus three child views that are each wrapped in their own binding
 * class: TopTipListBinding, PcStateBinding and MessageTypeBinding. The inflate methods inflate the
 * layout and pass the root to bind. bind looks up five IDs in order, building each nested binding
 * right after its view is found, and throws on the first missing ID. The resulting object exposes
 * the plain views and the nested bindings as public final fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public final class MessageFragmentBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final CustomRefreshLayout customRefreshLayout;

    @NonNull
    public final FrameLayout flStatus;

    /**
     * A nested binding, not a View. Its child views are reached through this object, and it is
     * made in bind from the view under wpl_message_list.
     */
    @NonNull
    public final TopTipListBinding wplMessageList;

    @NonNull
    public final PcStateBinding wplMessageStatus;

    @NonNull
    public final MessageTypeBinding wplMessageTypeDialog;

    /**
     * Performs no checks. bind is the path that ensures every argument is non-null before it gets
     * here.
     */
    public MessageFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull CustomRefreshLayout customRefreshLayout, @NonNull FrameLayout flStatus,
            @NonNull TopTipListBinding wplMessageList, @NonNull PcStateBinding wplMessageStatus,
            @NonNull MessageTypeBinding wplMessageTypeDialog) {
        this.rootView = rootView;
        this.customRefreshLayout = customRefreshLayout;
        this.flStatus = flStatus;
        this.wplMessageList = wplMessageList;
        this.wplMessageStatus = wplMessageStatus;
        this.wplMessageTypeDialog = wplMessageTypeDialog;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated unattached so that this call returns the layout root itself. A
        // non-null parent still provides that root's layout params.
        View root = inflater.inflate(R.layout.wpl_message_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageFragmentBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a failed lookup reports the missing view's resource name.
        int id;
        // The order is customRefreshLayout, fl_status, wpl_message_list, wpl_message_status,
        // wpl_message_type_dialog. If several are absent, the exception names the earliest in that
        // order.
        missingId: {
            id = R.id.customRefreshLayout;
            CustomRefreshLayout customRefreshLayout = rootView.findViewById(id);
            if (customRefreshLayout == null) {
                break missingId;
            }

            id = R.id.fl_status;
            FrameLayout flStatus = rootView.findViewById(id);
            if (flStatus == null) {
                break missingId;
            }

            id = R.id.wpl_message_list;
            // Found as a plain View because the nested binding's bind, not this method, works with
            // its inner structure.
            View wplMessageList = rootView.findViewById(id);
            if (wplMessageList == null) {
                break missingId;
            }
            // Built before the next lookup runs. If this call throws, the exception propagates out
            // of this method, and the two later IDs are never checked.
            TopTipListBinding binding_wplMessageList = TopTipListBinding.bind(wplMessageList);

            id = R.id.wpl_message_status;
            View wplMessageStatus = rootView.findViewById(id);
            if (wplMessageStatus == null) {
                break missingId;
            }
            PcStateBinding binding_wplMessageStatus = PcStateBinding.bind(wplMessageStatus);

            id = R.id.wpl_message_type_dialog;
            View wplMessageTypeDialog = rootView.findViewById(id);
            if (wplMessageTypeDialog == null) {
                break missingId;
            }
            // The last nested binding is made only after both earlier ones succeeded. A failure in
            // any of them stops bind at that point.
            MessageTypeBinding binding_wplMessageTypeDialog = MessageTypeBinding.bind(wplMessageTypeDialog);

            // The root cast to FrameLayout throws ClassCastException if the layout's root is of
            // another class.
            return new MessageFragmentBinding((FrameLayout) rootView, customRefreshLayout, flStatus,
                    binding_wplMessageList, binding_wplMessageStatus, binding_wplMessageTypeDialog);
        }
        // Reached only through a break. id holds the ID whose lookup returned null, reported by
        // its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
