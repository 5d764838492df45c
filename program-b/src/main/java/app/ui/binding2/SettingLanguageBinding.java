/*
 * Binds the language-settings layout, exposing its LinearLayout root and a single RecyclerView.
 * inflate inflates the layout and then calls bind. bind checks the one required child directly,
 * without a labeled block.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

public final class SettingLanguageBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSettingLanguage;

  public SettingLanguageBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView rvSettingLanguage) {
    this.rootView = rootView;
    this.rvSettingLanguage = rvSettingLanguage;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SettingLanguageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SettingLanguageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attachment happens only through addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wpl_activity_setting_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SettingLanguageBinding bind(@androidx.annotation.NonNull View rootView) {
    // This is the only lookup, so id is set once and names this view if the lookup fails.
    int id = R.id.rv_setting_language;
    RecyclerView rvSettingLanguage = rootView.findViewById(id);
    if (rvSettingLanguage == null) {
      // The missing view's resource name goes into the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout; otherwise this cast throws ClassCastException after the
    // RecyclerView was found.
    return new SettingLanguageBinding((LinearLayout) rootView, rvSettingLanguage);
  }
}
