/*
 * Binds the message history layout: a LinearLayout root with a ViewPager of message pages, two
 * NbTextView tabs for all and unread messages, and a sliding ImageView indicator with its
 * container. inflate expands the layout and calls bind. bind checks six ids in order and builds
 * the binding only when every one is found. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbTextView;

public final class MessageHistoryBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout slideLayout;

    @NonNull
    public final ViewPager messageViewPager;

    @NonNull
    public final NbTextView allMessageText;

    @NonNull
    public final NbTextView unreadMessageText;

    @NonNull
    public final ImageView slideIndicator;

    public MessageHistoryBinding(@NonNull LinearLayout root, @NonNull LinearLayout slideLayout,
                                 @NonNull LinearLayout typeLayout, @NonNull ViewPager messageViewPager,
                                 @NonNull NbTextView allMessageText, @NonNull NbTextView unreadMessageText,
                                 @NonNull ImageView slideIndicator) {
        this.root = root;
        this.slideLayout = slideLayout;
        this.messageViewPager = messageViewPager;
        this.allMessageText = allMessageText;
        this.unreadMessageText = unreadMessageText;
        this.slideIndicator = slideIndicator;
    }

    @NonNull
    public static MessageHistoryBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out past the return to the shared error path.
        missingId:
        {
            id = R.id.ll_slide;
            LinearLayout slideLayout = rootView.findViewById(id);
            if (slideLayout == null) {
                break missingId;
            }

            // The ll_type layout is required, so a layout without it fails binding even though
            // every other view is present.
            id = R.id.ll_type;
            LinearLayout typeLayout = rootView.findViewById(id);
            if (typeLayout == null) {
                break missingId;
            }

            id = R.id.msg_vp;
            // Resolved as a ViewPager, so msg_vp must be that class or a subclass of it.
            ViewPager messageViewPager = rootView.findViewById(id);
            if (messageViewPager == null) {
                break missingId;
            }

            id = R.id.tv_all_message;
            NbTextView allMessageText = rootView.findViewById(id);
            if (allMessageText == null) {
                break missingId;
            }

            id = R.id.tv_unread_msg;
            NbTextView unreadMessageText = rootView.findViewById(id);
            if (unreadMessageText == null) {
                break missingId;
            }

            id = R.id.view_slide;
            ImageView slideIndicator = rootView.findViewById(id);
            if (slideIndicator == null) {
                break missingId;
            }

            // Argument order matches the constructor, with typeLayout third. The root cast
            // requires a LinearLayout root.
            return new MessageHistoryBinding((LinearLayout) rootView, slideLayout, typeLayout,
                    messageViewPager, allMessageText, unreadMessageText, slideIndicator);
        }
        // id still holds the lookup that failed, turned here into a readable resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MessageHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload: no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageHistoryBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false and attaches manually, so bind sees the layout's own
        // root. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.wpl_messagehistory2_activity, parent, false);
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
