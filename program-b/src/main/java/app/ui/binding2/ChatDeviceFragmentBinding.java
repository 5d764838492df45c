/*
 * Wraps the wpl_chatdevice_fragment layout, exposing its LinearLayout root and the ll_computer
 * child. inflate builds the tree and passes it to bind, which needs that one child present and
 * otherwise throws a NullPointerException naming it.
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

public final class ChatDeviceFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llComputer;

  public ChatDeviceFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llComputer) {
    this.rootView = rootView;
    this.llComputer = llComputer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent is supplied with attach false so the root gets layout params from the parent;
    // addView then attaches it only when the caller asked.
    View root = inflater.inflate(R.layout.wpl_chatdevice_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDeviceFragmentBinding bind(@NonNull View rootView) {
    // With a single required view no labeled block is needed: the check throws directly, with the
    // message built from the resource name of ll_computer.
    int id = R.id.ll_computer;
    LinearLayout llComputer = rootView.findViewById(id);
    if (llComputer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the inflated root to be a LinearLayout, otherwise bind throws
    // ClassCastException.
    return new ChatDeviceFragmentBinding((LinearLayout) rootView, llComputer);
  }
}
