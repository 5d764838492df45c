package com.quaralia.valvirio;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** What a user does on program B's start screens, done through the screens' own views. */
final class ScreenActions {
    private ScreenActions() {
    }

    /** Taps "agree" on a privacy dialog that is showing; false if none is. */
    static boolean agreePrivacy(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() != null && fragment.isVisible()) {
                View agree = find(fragment.getView(), "btn_privacy_agreement");
                if (agree != null && agree.isShown()) {
                    Pages.tapAt(agree);
                    return true;
                }
            }
        }
        return false;
    }

    /** Fills the account login page and taps "log in"; false if this is not that page. */
    static boolean logIn(Activity activity, String user, String password) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        View root = activity.getWindow().getDecorView();
        EditText account = (EditText) find(root, "et_login_account");
        EditText secret = (EditText) find(root, "et_login_password");
        View button = find(root, "btn_login");
        if (account == null || secret == null || button == null) {
            return false;
        }
        // the page may open on its SMS-code login; its "账号密码登录" label switches to the password
        View passwordMode = find(root, "tv_login_welcome");
        if (!secret.isShown() && passwordMode != null && passwordMode.isShown()) {
            Pages.tapAt(passwordMode);
        }
        if (!secret.isShown()) {
            return false;
        }
        View agreement = find(root, "iv_agreement");
        if (agreement != null && agreement.isShown() && !"1".equals(String.valueOf(agreement.getTag()))) {
            Pages.tapAt(agreement);
        }
        account.setText(user);
        secret.setText(password);
        Pages.tapAt(button);
        return true;
    }

    static View find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }
}
