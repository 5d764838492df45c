/*
 * Binds activity_app_boot's root LinearLayout and its four TextViews into final fields. inflate
 * inflates the layout, adds it to the parent if asked, and passes the root to bind. bind looks up
 * each view by ID and either builds the binding or throws with the name of the first ID it could
 * not find.
 */
package com.quaralia.appboot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.appboot.R;

/**
 * View binding of activity_app_boot (the boot kill-switch page: continue, reset, update, exit).
 */
public final class ActivityAppBootBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView tvContinue;
    @NonNull
    public final TextView tvResetApp;
    @NonNull
    public final TextView tvUpdateApp;
    @NonNull
    public final TextView tvExitApp;

    /**
     * The constructor is private, so instances come only from bind, after all four views have been
     * found.
     */
    private ActivityAppBootBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContinue,
                                   @NonNull TextView tvResetApp, @NonNull TextView tvUpdateApp,
                                   @NonNull TextView tvExitApp) {
        this.rootView = rootView;
        this.tvContinue = tvContinue;
        this.tvResetApp = tvResetApp;
        this.tvUpdateApp = tvUpdateApp;
        this.tvExitApp = tvExitApp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAppBootBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAppBootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and then added by hand because inflate with attach set
        // to true returns the parent, whereas bind needs the layout's own root.
        View root = inflater.inflate(R.layout.activity_app_boot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAppBootBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup jump past the constructor while id still
        // holds the missing view's ID, so a single throw covers all four views.
        missingId:
        {
            id = R.id.tv_continue;
            TextView tvContinue = rootView.findViewById(id);
            if (tvContinue == null) {
                break missingId;
            }
            id = R.id.tv_reset_app;
            TextView tvResetApp = rootView.findViewById(id);
            if (tvResetApp == null) {
                break missingId;
            }
            id = R.id.tv_update_app;
            TextView tvUpdateApp = rootView.findViewById(id);
            if (tvUpdateApp == null) {
                break missingId;
            }
            id = R.id.tv_exit_app;
            TextView tvExitApp = rootView.findViewById(id);
            if (tvExitApp == null) {
                break missingId;
            }
            // The cast expects the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new ActivityAppBootBinding((LinearLayout) rootView, tvContinue, tvResetApp, tvUpdateApp, tvExitApp);
        }
        // getResourceName gives the full name, for example "com.quaralia.appboot:id/tv_exit_app".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
