/*
 * Binds the wpl_module_fragment layout, whose FrameLayout root holds a refresh layout, a status
 * frame, a scroll view, several LinearLayout containers and a round button. The inflate overloads
 * build the tree and pass its root to bind. bind requires eight ids, checked in a fixed order, and
 * builds the binding only when all of them resolve. Otherwise it throws with the resource name of
 * the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class ModuleFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Looked up under R.id.custom_refresh_layout, a different id from the R.id.customRefreshLayout
   * that the contact and notice bindings use, so this layout must declare this spelling.
   */
  @NonNull
  public final CustomRefreshLayout customRefreshLayout;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final LinearLayout llCardContainer;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llEditCard;

  @NonNull
  public final QMUIRoundButton qbtnEditCard;

  public ModuleFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull CustomRefreshLayout customRefreshLayout, @NonNull FrameLayout flStatus,
      @NonNull LinearLayout llCardContainer, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llEditCard, @NonNull NestedScrollView nsv,
      @NonNull QMUIRoundButton qbtnEditCard, @NonNull FrameLayout rlProtalChangeContainer) {
    this.rootView = rootView;
    this.customRefreshLayout = customRefreshLayout;
    this.flStatus = flStatus;
    this.llCardContainer = llCardContainer;
    this.llContainer = llContainer;
    this.llEditCard = llEditCard;
    this.qbtnEditCard = qbtnEditCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Narrows the ViewBinding return type to FrameLayout, so callers can use the root directly.
    return rootView;
  }

  @NonNull
  public static ModuleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; a requested attach is done by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.wpl_module_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleFragmentBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view, so a missing one is named in the exception below.
    int id;
    // Suppose a layout has nsv but no ll_edit_card. The block breaks after the fifth lookup with
    // id set to R.id.ll_edit_card, and nsv, qbtn_edit_card and rl_protal_change_container are
    // never searched.
    missingId: {
      id = R.id.custom_refresh_layout;
      CustomRefreshLayout customRefreshLayout = rootView.findViewById(id);
      if (customRefreshLayout == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.ll_card_container;
      LinearLayout llCardContainer = rootView.findViewById(id);
      if (llCardContainer == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_edit_card;
      LinearLayout llEditCard = rootView.findViewById(id);
      if (llEditCard == null) {
        break missingId;
      }

      id = R.id.nsv;
      NestedScrollView nsv = rootView.findViewById(id);
      if (nsv == null) {
        break missingId;
      }

      id = R.id.qbtn_edit_card;
      QMUIRoundButton qbtnEditCard = rootView.findViewById(id);
      if (qbtnEditCard == null) {
        break missingId;
      }

      id = R.id.rl_protal_change_container;
      // rl_protal_change_container must be a FrameLayout; the variable's type makes findViewById
      // cast it, and a mismatch throws ClassCastException.
      FrameLayout rlProtalChangeContainer = rootView.findViewById(id);
      if (rlProtalChangeContainer == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires the top view to be a
      // FrameLayout, which matches getRoot.
      return new ModuleFragmentBinding((FrameLayout) rootView, customRefreshLayout, flStatus,
          llCardContainer, llContainer, llEditCard, nsv, qbtnEditCard, rlProtalChangeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
