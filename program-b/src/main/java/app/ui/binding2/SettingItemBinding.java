/*
 * Collects the four child views of a settings row layout, plus its root, into one object with
 * typed, non-null fields. inflate builds the row from its resource and passes the root to bind.
 * bind looks up the icon, badge image, divider and label in a fixed order and throws for the first
 * one that is absent. A row adapter can keep one instance per inflated row and update the row
 * through these fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

@SuppressWarnings("all")
public final class SettingItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView newImage;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView labelText;

  public SettingItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull ImageView newImage, @NonNull View dividerView, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.newImage = newImage;
    this.dividerView = dividerView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false builds layout params that fit the list or container without
    // attaching the row; with true the inflater would return the parent, and bind would search the
    // wrong view.
    View root = inflater.inflate(R.layout.wpl_setting_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A failed check breaks to the throw after the block, and id still holds the id that was not
    // found.
    missingId: {
      id = R.id.iv_icon;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.iv_new;
      ImageView newImage = rootView.findViewById(id);
      if (newImage == null) {
        break missingId;
      }

      id = R.id.line;
      // Declared as plain View, so any view type under this id is accepted.
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      // The cast requires the row root to be a ConstraintLayout and runs only after all four
      // lookups pass.
      return new SettingItemBinding((ConstraintLayout) rootView, iconImage, newImage, dividerView,
          labelText);
    }
    // The message carries the full package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
