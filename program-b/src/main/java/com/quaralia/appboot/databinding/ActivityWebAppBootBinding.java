/*
 * Binds activity_web_app_boot's root FrameLayout and its WebView wv_container. inflate inflates
 * the layout, optionally adds it to the parent, and passes the root to bind, which throws when the
 * WebView's ID is not found.
 */
package com.quaralia.appboot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.appboot.R;

/**
 * View binding of activity_web_app_boot (the boot page served by the boot check's link).
 */
public final class ActivityWebAppBootBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final WebView wvContainer;

    private ActivityWebAppBootBinding(@NonNull FrameLayout rootView, @NonNull WebView wvContainer) {
        this.rootView = rootView;
        this.wvContainer = wvContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebAppBootBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebAppBootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added afterwards so that bind receives the
        // layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.activity_web_app_boot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebAppBootBinding bind(@NonNull View rootView) {
        int id = R.id.wv_container;
        WebView wvContainer = rootView.findViewById(id);
        // The exception names the missing resource in its full form, such as
        // "package:id/wv_container".
        if (wvContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast expects the layout's root to be a FrameLayout; any other root type throws
        // ClassCastException.
        return new ActivityWebAppBootBinding((FrameLayout) rootView, wvContainer);
    }
}
