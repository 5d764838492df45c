/*
 * Wraps an already inflated view tree whose root is a LinearLayout holding two RecyclerViews and a
 * tip TextView. The class builds no views itself: bind takes the root and looks up the three
 * children by id. It throws for the first id that is absent and otherwise returns the holder.
 * rootView and contentLayout refer to the same view.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

@SuppressWarnings("all")
public final class TopTipListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView moduleList;

  @NonNull
  public final RecyclerView topList;

  @NonNull
  public final TextView topTipText;

  /**
   * llContent is expected to be the same view as rootView, which is how bind calls this
   * constructor.
   */
  public TopTipListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContent,
      @NonNull RecyclerView moduleList, @NonNull RecyclerView topList,
      @NonNull TextView topTipText) {
    this.rootView = rootView;
    this.contentLayout = llContent;
    this.moduleList = moduleList;
    this.topList = topList;
    this.topTipText = topTipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopTipListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The cast inside runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException before any id is checked.
    missingId: {
      // The root view itself serves as the content layout.
      LinearLayout llContent = (LinearLayout) rootView;

      // If rv_module is missing, id is R.id.rv_module and the later lookups never run.
      id = R.id.rv_module;
      RecyclerView moduleList = rootView.findViewById(id);
      if (moduleList == null) {
        break missingId;
      }

      id = R.id.rv_top;
      RecyclerView topList = rootView.findViewById(id);
      if (topList == null) {
        break missingId;
      }

      id = R.id.tv_top_tip;
      TextView topTipText = rootView.findViewById(id);
      if (topTipText == null) {
        break missingId;
      }

      return new TopTipListBinding((LinearLayout) rootView, llContent, moduleList, topList,
          topTipText);
    }
    // getResourceName gives the full package:type/entry name of the id whose view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
