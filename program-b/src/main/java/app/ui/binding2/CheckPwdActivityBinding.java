/*
 * Binds the password-check screen and exposes a confirm button, a password input, an eye icon and
 * a title over a ConstraintLayout root. The inflate overloads build the layout detached,
 * optionally add it to a parent, and pass it to bind. bind checks six ids in a fixed order and
 * returns only when every lookup succeeds. The first null lookup ends in a NullPointerException
 * naming that id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbEditText;
import com.qmuiteam.qmui.layout.QMUIButton;

/**
 * 校验密码页面
 */
public final class CheckPwdActivityBinding implements ViewBinding {

    /**
     * The root and the four stored views are final, so a binding is tied to one inflated layout
     * for its whole life.
     */
    public final ConstraintLayout root;
    public final QMUIButton confirmButton;
    public final NbEditText pwdInput;
    public final ImageView eyeIcon;
    public final TextView title;

    /**
     * line and pwdLabel are required during bind but are not stored, so callers cannot reach them
     * through this binding.
     */
    public CheckPwdActivityBinding(ConstraintLayout rootView, QMUIButton confirmButton,
                                    NbEditText pwdInput, ImageView eyeIcon, View line, TextView pwdLabel, TextView title) {
        this.root = rootView;
        this.confirmButton = confirmButton;
        this.pwdInput = pwdInput;
        this.eyeIcon = eyeIcon;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;

    }

    /**
     * A null parent means the inflated root gets no layout params from a parent and is never
     * attached.
     */
    public static CheckPwdActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public static CheckPwdActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater. It only decides whether addView runs
        // below, so the method always returns the screen's own root.
        View view = inflater.inflate(R.layout.wpl_check_pwd_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * All six views must be present even though only four are kept. A layout without line1 or
     * tv_pwd fails here even though nothing reads those views.
     */
    public static CheckPwdActivityBinding bind(View rootView) {
        int id = R.id.bt_confirm;
        QMUIButton confirmButton = (QMUIButton)rootView.findViewById(id);
        if (confirmButton != null) {
            id = R.id.et_new_pwd;
            NbEditText pwdInput = (NbEditText) rootView.findViewById(id);
            if (pwdInput  != null) {
                id = R.id.iv_eye1;
                ImageView eyeIcon = (ImageView)rootView.findViewById(id);
                if (eyeIcon != null) {
                    id = R.id.line1;
                    // line is fetched as a plain View with no cast, so any view type with this id
                    // passes the check.
                    View line = rootView.findViewById(id);
                    if (line  != null) {
                        id = R.id.tv_pwd;
                        TextView pwdLabel = (TextView)rootView.findViewById(id);
                        if (pwdLabel != null) {
                            id = R.id.tv_title;
                            TextView title = (TextView)rootView.findViewById(id);
                            if (title != null) {
                                // The root cast comes after all six lookups. A layout with every
                                // id present but a non-ConstraintLayout root therefore throws
                                // ClassCastException, not the missing-view message.
                                return new CheckPwdActivityBinding((ConstraintLayout)rootView,
                                        confirmButton, pwdInput , eyeIcon, line, pwdLabel,  title);
                            }
                        }
                    }
                }
            }
        }

        // id is reassigned before each lookup, so the message names the first view that returned
        // null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

    }

}
