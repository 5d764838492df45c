/*
 * Binds the wpl_pop_group_collect_layout layout, a LinearLayout holding a MaxHeightRecyclerView
 * and three TextViews: tv_cal, tv_manager and tv_sub. inflate takes the parent and attach flag
 * explicitly and then hands the tree to bind. bind checks the four ids in order and throws a
 * NullPointerException naming the first absent one.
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
import com.quaralia.app.v820.widget.contact.MaxHeightRecyclerView;

public final class PopGroupCollectLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaxHeightRecyclerView rvPopList;

  @NonNull
  public final TextView tvCal;

  @NonNull
  public final TextView tvManager;

  @NonNull
  public final TextView tvSub;

  public PopGroupCollectLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaxHeightRecyclerView rvPopList, @NonNull TextView tvCal,
      @NonNull TextView tvManager, @NonNull TextView tvSub) {
    this.rootView = rootView;
    this.rvPopList = rvPopList;
    this.tvCal = tvCal;
    this.tvManager = tvManager;
    this.tvSub = tvSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopGroupCollectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false; the root is added only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.wpl_pop_group_collect_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopGroupCollectLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // If tv_manager is missing, rv_pop_list and tv_cal resolve, the break leaves id as
    // R.id.tv_manager, and that name ends up in the exception message.
    missingId: {
      id = R.id.rv_pop_list;
      MaxHeightRecyclerView rvPopList = rootView.findViewById(id);
      if (rvPopList == null) {
        break missingId;
      }

      id = R.id.tv_cal;
      TextView tvCal = rootView.findViewById(id);
      if (tvCal == null) {
        break missingId;
      }

      id = R.id.tv_manager;
      TextView tvManager = rootView.findViewById(id);
      if (tvManager == null) {
        break missingId;
      }

      id = R.id.tv_sub;
      TextView tvSub = rootView.findViewById(id);
      if (tvSub == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all four
      // lookups have passed.
      return new PopGroupCollectLayoutBinding((LinearLayout) rootView, rvPopList, tvCal, tvManager,
          tvSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
