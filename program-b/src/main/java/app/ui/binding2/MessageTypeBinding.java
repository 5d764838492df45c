/*
 * Binds a small FrameLayout layout that holds a CardView and a RecyclerView of message types. Only
 * bind is offered, so callers inflate the view themselves and pass its root in. bind throws with
 * the missing id's name if either child is absent.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class MessageTypeBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final CardView messageTypeCard;

    /**
     * The same object as root: bind passes the cast root view for both fields.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final RecyclerView messageTypeList;

    public MessageTypeBinding(@NonNull FrameLayout root, @NonNull CardView messageTypeCard,
                              @NonNull FrameLayout container,
                              @NonNull RecyclerView messageTypeList) {
        this.root = root;
        this.messageTypeCard = messageTypeCard;
        this.container = container;
        this.messageTypeList = messageTypeList;
    }

    @NonNull
    public static MessageTypeBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a break skips the return and reaches the exception with id set to the
        // failed lookup.
        missingId:
        {
            id = R.id.cv_message_type;
            CardView messageTypeCard = rootView.findViewById(id);
            if (messageTypeCard == null) {
                break missingId;
            }

            // No lookup is needed because the container is the root itself. This cast, like the
            // one in the return, throws ClassCastException for a non-FrameLayout root.
            FrameLayout container = (FrameLayout) rootView;

            id = R.id.rv_message_type;
            RecyclerView messageTypeList = rootView.findViewById(id);
            if (messageTypeList == null) {
                break missingId;
            }

            return new MessageTypeBinding((FrameLayout) rootView, messageTypeCard, container,
                    messageTypeList);
        }
        // Names the absent id in package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
