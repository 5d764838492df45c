/*
 * Binds the feedback screen and exposes its LinearLayout root and the single text input. The
 * inflate overloads create the layout detached, optionally add it to a parent, and delegate to
 * bind, which requires one child id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;

/**
 * 反馈页面
 */
public final class FeedbackActivityBinding implements ViewBinding {

    public final LinearLayout root;

    //反馈的输入框
    public final NbEditText content;

    /**
     * Both fields are final, so content stays the input found at bind time.
     */
    public FeedbackActivityBinding(LinearLayout rootView, NbEditText content) {
        this.root = rootView;
        this.content = content;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;

    }

    public static FeedbackActivityBinding inflate(LayoutInflater inflater) {
        // With a null parent and false, the view is returned detached and the caller must add it
        // somewhere.
        return inflate(inflater, (ViewGroup)null, false);
    }

    public static FeedbackActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent here only supplies layout params. Attaching happens through addView,
        // so a null parent with attachToParent true fails there.
        View view = inflater.inflate(R.layout.wpl_feedback_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * The only required child is et_content. Without it binding throws NullPointerException, and a
     * non-LinearLayout root throws ClassCastException.
     */
    public static FeedbackActivityBinding bind(View rootView) {
        int id = R.id.et_content;
        NbEditText content = (NbEditText)rootView.findViewById(id);
        if (content != null) {
            return new FeedbackActivityBinding((LinearLayout)rootView, content);
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
    }


}
