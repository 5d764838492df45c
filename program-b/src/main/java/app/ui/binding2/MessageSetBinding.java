/*
 * Exposes the views of the wpl_messageset_activity layout as typed fields. Either inflate method
 * yields a root that bind searches for five IDs in order. The first null lookup ends the search
 * with a NullPointerException naming that ID; otherwise the root is cast to LinearLayout and all
 * views go to the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

public final class MessageSetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout rlIgnoreAll;

  @NonNull
  public final LinearLayout rlMessageClear;

  @NonNull
  public final SwitchButton tbMessageNodisturb;

  @NonNull
  public final SwitchButton tbMessageTop;

  public MessageSetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rlIgnoreAll,
      @NonNull LinearLayout rlMessageClear, @NonNull SwitchButton tbMessageNodisturb,
      @NonNull SwitchButton tbMessageTop, @NonNull TextView tvMessageClear) {
    this.rootView = rootView;
    this.rlIgnoreAll = rlIgnoreAll;
    this.rlMessageClear = rlMessageClear;
    this.tbMessageNodisturb = tbMessageNodisturb;
    this.tbMessageTop = tbMessageTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageSetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater does not generate layout params from the root's XML
    // until it is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind receives this layout's root; attaching is done separately
    // below when asked.
    View root = inflater.inflate(R.layout.wpl_messageset_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageSetBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // id tracks the lookup in progress, and a break leaves it at that value for the throw. For
    // example, id is R.id.tb_message_top if only the first three views were found.
    missingId: {
      id = R.id.rl_ingnore_all;
      LinearLayout rlIgnoreAll = rootView.findViewById(id);
      if (rlIgnoreAll == null) {
        break missingId;
      }

      id = R.id.rl_message_clear;
      LinearLayout rlMessageClear = rootView.findViewById(id);
      if (rlMessageClear == null) {
        break missingId;
      }

      id = R.id.tb_message_nodisturb;
      // The found view is cast to SwitchButton on assignment, so a different view class under this
      // ID throws ClassCastException rather than the missing-view error.
      SwitchButton tbMessageNodisturb = rootView.findViewById(id);
      if (tbMessageNodisturb == null) {
        break missingId;
      }

      id = R.id.tb_message_top;
      SwitchButton tbMessageTop = rootView.findViewById(id);
      if (tbMessageTop == null) {
        break missingId;
      }

      id = R.id.tv_message_clear;
      TextView tvMessageClear = rootView.findViewById(id);
      if (tvMessageClear == null) {
        break missingId;
      }

      return new MessageSetBinding((LinearLayout) rootView, rlIgnoreAll, rlMessageClear,
          tbMessageNodisturb, tbMessageTop, tvMessageClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
