/*
 * Inflates or wraps a small popup header whose LinearLayout root holds three LinearLayout
 * children, each kept as a field. bind checks the three ids in order and throws naming the first
 * one that is absent. Both inflate overloads end in bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class HeaderPopBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout linCreatChat;

  @NonNull
  public final LinearLayout linNoticeSetting;

  @NonNull
  public final LinearLayout linScan;

  public HeaderPopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linCreatChat,
      @NonNull LinearLayout linNoticeSetting, @NonNull LinearLayout linScan) {
    this.rootView = rootView;
    this.linCreatChat = linCreatChat;
    this.linNoticeSetting = linNoticeSetting;
    this.linScan = linScan;
  }

  /**
   * For example, a tree containing lin_creat_chat and lin_scan but not lin_notice_setting fails at
   * the second check and reports lin_notice_setting; lin_scan is never searched.
   */
  @NonNull
  public static HeaderPopBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.lin_creat_chat;
      LinearLayout linCreatChat = rootView.findViewById(id);
      if (linCreatChat == null) {
        break missingId;
      }

      id = R.id.lin_notice_setting;
      LinearLayout linNoticeSetting = rootView.findViewById(id);
      if (linNoticeSetting == null) {
        break missingId;
      }

      id = R.id.lin_scan;
      LinearLayout linScan = rootView.findViewById(id);
      if (linScan == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after the three
      // lookups succeed.
      return new HeaderPopBinding((LinearLayout) rootView, linCreatChat, linNoticeSetting, linScan);
    }
    // The id left by the failed lookup is turned into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static HeaderPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; adding to it happens below so that root
    // stays the inflated view.
    View root = inflater.inflate(R.layout.wpl_header_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout stored by the constructor.
    return rootView;
  }
}
