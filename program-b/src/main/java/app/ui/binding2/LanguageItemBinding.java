/*
 * Holds the CheckBox and TextView of the wpl_item_setting_language layout. inflate creates the
 * tree, and bind looks up cb_language and then tv_language. It throws a NullPointerException with
 * the resource name of the first one missing, and the root must be a LinearLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class LanguageItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox cbLanguage;

  @NonNull
  public final TextView tvLanguage;

  public LanguageItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbLanguage,
      @NonNull TextView tvLanguage) {
    this.rootView = rootView;
    this.cbLanguage = cbLanguage;
    this.tvLanguage = tvLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root; a supplied parent still
    // provides its layout params.
    View root = inflater.inflate(R.layout.wpl_item_setting_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // The check order decides which ID is named: a missing cb_language is reported even when
    // tv_language is also absent.
    missingId: {
      id = R.id.cb_language;
      CheckBox cbLanguage = rootView.findViewById(id);
      if (cbLanguage == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = rootView.findViewById(id);
      if (tvLanguage == null) {
        break missingId;
      }

      // The root cast comes last, so it runs only once both children were found.
      return new LanguageItemBinding((LinearLayout) rootView, cbLanguage, tvLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
