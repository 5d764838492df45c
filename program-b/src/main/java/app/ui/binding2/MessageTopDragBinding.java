/*
 * Binds the wpl_message_top_drag layout: a ConstraintLayout root, a RecyclerViewMaxHeight list
 * under rv_content and a TextView under tv_delete. bind checks both ids in that order and wraps
 * them together with the root. inflate creates the view and then calls bind, while bind alone
 * works on a view that is already inflated.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.RecyclerViewMaxHeight;

import androidx.viewbinding.ViewBinding;

public final class MessageTopDragBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerViewMaxHeight rvContent;

  @NonNull
  public final TextView tvDelete;

  public MessageTopDragBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerViewMaxHeight rvContent, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTopDragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is null the root is created without layout parameters from a parent. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.wpl_message_top_drag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageTopDragBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.rv_content;
      // The cast requires the rv_content view to be RecyclerViewMaxHeight itself or a subclass. A
      // plain RecyclerView here throws ClassCastException instead of producing the missing-view
      // message.
      RecyclerViewMaxHeight rvContent = (RecyclerViewMaxHeight) rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = (TextView) rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      return new MessageTopDragBinding((ConstraintLayout) rootView, rvContent, tvDelete);
    }
    // id still holds whichever of the two ids was looked up last, which is the one that came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
