/*
 * Gives typed access to a strip of four numbered slots, each with an image, a text and a
 * LinearLayout. There is no inflate, so the strip is bound onto a view that already exists;
 * WplModuleBinding binds it this way from its shortcut view. bind checks twelve children, grouped
 * by kind and within each kind in the order four, one, three, two. The first one missing raises an
 * exception naming its id; otherwise every found view is stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galsania.yiyang.R;

public final class FastTabBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivFasttabFour;

  @NonNull
  public final ImageView ivFasttabOne;

  @NonNull
  public final ImageView ivFasttabThree;

  @NonNull
  public final ImageView ivFasttabTwo;

  @NonNull
  public final LinearLayout llFasttabFour;

  @NonNull
  public final LinearLayout llFasttabOne;

  @NonNull
  public final LinearLayout llFasttabThree;

  @NonNull
  public final LinearLayout llFasttabTwo;

  @NonNull
  public final TextView tvFasttabFour;

  @NonNull
  public final TextView tvFasttabOne;

  @NonNull
  public final TextView tvFasttabThree;

  @NonNull
  public final TextView tvFasttabTwo;

  /**
   * Every parameter is assigned, so no view that bind looks up is dropped.
   */
  public FastTabBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFasttabFour,
      @NonNull ImageView ivFasttabOne, @NonNull ImageView ivFasttabThree,
      @NonNull ImageView ivFasttabTwo, @NonNull LinearLayout llFasttabFour,
      @NonNull LinearLayout llFasttabOne, @NonNull LinearLayout llFasttabThree,
      @NonNull LinearLayout llFasttabTwo, @NonNull TextView tvFasttabFour,
      @NonNull TextView tvFasttabOne, @NonNull TextView tvFasttabThree,
      @NonNull TextView tvFasttabTwo) {
    this.rootView = rootView;
    this.ivFasttabFour = ivFasttabFour;
    this.ivFasttabOne = ivFasttabOne;
    this.ivFasttabThree = ivFasttabThree;
    this.ivFasttabTwo = ivFasttabTwo;
    this.llFasttabFour = llFasttabFour;
    this.llFasttabOne = llFasttabOne;
    this.llFasttabThree = llFasttabThree;
    this.llFasttabTwo = llFasttabTwo;
    this.tvFasttabFour = tvFasttabFour;
    this.tvFasttabOne = tvFasttabOne;
    this.tvFasttabThree = tvFasttabThree;
    this.tvFasttabTwo = tvFasttabTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * findViewById searches the whole subtree under rootView, but the final cast still requires
   * rootView itself to be a LinearLayout.
   */
  @NonNull
  public static FastTabBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // A break leaves this block before the constructor runs, so later lookups are never attempted
    // and id names the first view that was absent.
    missingId: {
      id = R.id.iv_fasttab_four;
      ImageView ivFasttabFour = rootView.findViewById(id);
      if (ivFasttabFour == null) {
        break missingId;
      }

      id = R.id.iv_fasttab_one;
      ImageView ivFasttabOne = rootView.findViewById(id);
      if (ivFasttabOne == null) {
        break missingId;
      }

      id = R.id.iv_fasttab_three;
      ImageView ivFasttabThree = rootView.findViewById(id);
      if (ivFasttabThree == null) {
        break missingId;
      }

      id = R.id.iv_fasttab_two;
      ImageView ivFasttabTwo = rootView.findViewById(id);
      if (ivFasttabTwo == null) {
        break missingId;
      }

      id = R.id.ll_fasttab_four;
      LinearLayout llFasttabFour = rootView.findViewById(id);
      if (llFasttabFour == null) {
        break missingId;
      }

      id = R.id.ll_fasttab_one;
      LinearLayout llFasttabOne = rootView.findViewById(id);
      if (llFasttabOne == null) {
        break missingId;
      }

      id = R.id.ll_fasttab_three;
      LinearLayout llFasttabThree = rootView.findViewById(id);
      if (llFasttabThree == null) {
        break missingId;
      }

      id = R.id.ll_fasttab_two;
      LinearLayout llFasttabTwo = rootView.findViewById(id);
      if (llFasttabTwo == null) {
        break missingId;
      }

      id = R.id.tv_fasttab_four;
      TextView tvFasttabFour = rootView.findViewById(id);
      if (tvFasttabFour == null) {
        break missingId;
      }

      id = R.id.tv_fasttab_one;
      TextView tvFasttabOne = rootView.findViewById(id);
      if (tvFasttabOne == null) {
        break missingId;
      }

      id = R.id.tv_fasttab_three;
      TextView tvFasttabThree = rootView.findViewById(id);
      if (tvFasttabThree == null) {
        break missingId;
      }

      id = R.id.tv_fasttab_two;
      TextView tvFasttabTwo = rootView.findViewById(id);
      if (tvFasttabTwo == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout, even when all
      // twelve children were found.
      return new FastTabBinding((LinearLayout) rootView, ivFasttabFour, ivFasttabOne,
          ivFasttabThree, ivFasttabTwo, llFasttabFour, llFasttabOne, llFasttabThree, llFasttabTwo,
          tvFasttabFour, tvFasttabOne, tvFasttabThree, tvFasttabTwo);
    }
    // Example: if ll_fasttab_one is absent, the four image lookups and ll_fasttab_four succeed, id
    // then holds R.id.ll_fasttab_one, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
