/*
 * Inflates the language-settings layout with no parent and wraps two of its views for the caller.
 * The root element becomes a LinearLayout field, and the view with id rv_setting_language becomes
 * the RecyclerView list.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * Binds R.layout.wpl_activity_setting_language (the language list) under the names WplLanguageSettingActivity reads.
 */
public final class WplActivitySettingLanguageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView languageList;

  private WplActivitySettingLanguageBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView languageList) {
    this.rootView = rootView;
    this.languageList = languageList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplActivitySettingLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the inflated tree is attached to nothing, so the
    // caller must install getRoot() itself.
    View root = inflater.inflate(R.layout.wpl_activity_setting_language, null, false);
    // The cast requires the layout's root element to be a LinearLayout; any other root type throws
    // ClassCastException here.
    return new WplActivitySettingLanguageBinding((LinearLayout) root, root.findViewById(R.id.rv_setting_language));
  }
}
