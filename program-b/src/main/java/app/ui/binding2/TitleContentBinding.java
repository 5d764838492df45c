/*
 * Binds a LinearLayout holding a title TextView, a content TextView and a horizontal divider.
 * Callers supply an already inflated view to bind. bind requires all three ids and, if any is
 * absent, throws a NullPointerException naming the first one.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class TitleContentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView titleText;

    public TitleContentBinding(@NonNull LinearLayout root,
            @NonNull View view,
            @NonNull TextView contentText,
            @NonNull TextView titleText) {
        this.root = root;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    @NonNull
    public static TitleContentBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a break skips the return and uses id to name the missing view.
        missingId:
        {
            // The divider must exist for bind to succeed, like the two texts.
            id = R.id.horizontal_line;
            View view = rootView.findViewById(id);
            if (view == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView contentText = rootView.findViewById(id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // The cast requires the root element to be a LinearLayout.
            return new TitleContentBinding((LinearLayout) rootView, view, contentText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
