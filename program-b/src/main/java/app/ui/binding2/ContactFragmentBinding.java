/*
 * Binds the views of the wpl_contact_fragment layout to typed fields, either right after inflating
 * it or from a root the caller already holds. Both inflate overloads end in bind. bind requires
 * five ids to resolve under the root, checks them in a fixed order and throws on the first one
 * that does not. The root itself must be a LinearLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public final class ContactFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvParentou;

  @NonNull
  public final View seqLine;

  public ContactFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRefreshLayout customRefreshLayout, @NonNull FrameLayout flStatus,
      @NonNull RecyclerView rvList, @NonNull RecyclerView rvParentou, @NonNull View seqLine) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.rvParentou = rvParentou;
    this.seqLine = seqLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from parent
    // while the add happens in the next step; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.wpl_contact_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactFragmentBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one is named in the exception below.
    int id;
    // customRefreshLayout is checked first, so a layout missing both it and rv_list reports
    // customRefreshLayout.
    missingId: {
      id = R.id.customRefreshLayout;
      CustomRefreshLayout customRefreshLayout = rootView.findViewById(id);
      if (customRefreshLayout == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.rv_parentou;
      RecyclerView rvParentou = rootView.findViewById(id);
      if (rvParentou == null) {
        break missingId;
      }

      id = R.id.seq_line;
      // A plain View is the target type here, so any view class under seq_line passes as long as
      // the id exists.
      View seqLine = rootView.findViewById(id);
      if (seqLine == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout and throws ClassCastException
      // otherwise.
      return new ContactFragmentBinding((LinearLayout) rootView, customRefreshLayout, flStatus,
          rvList, rvParentou, seqLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
