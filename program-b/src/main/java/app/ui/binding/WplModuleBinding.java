/*
 * Binds the wpl_module_fragment layout: typed references to a FrameLayout root, a refresh layout,
 * a nested scroll view, several LinearLayout containers, an edit-card button, a float button and
 * two nested bindings. inflate creates the root unattached, adds it to a parent only when asked,
 * then calls bind. bind looks up eleven direct views in order. It then finds the shortcut and
 * topbar views and hands them to FastTabBinding.bind and SearchBarBinding.bind, keeping the
 * bindings those calls return. Any missing view ends the sequence with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsania.yiyang.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;
import com.quaralia.workarea.ybs.weight.YBSNestedScrollView;
import com.quaralia.workarea.ybs.weight.ZzbFloatButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class WplModuleBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ZzbFloatButton btnZzb;

  @NonNull
  public final CustomRefreshLayout customRefreshLayout;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final LinearLayout llCardContainer;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llEditCard;

  @NonNull
  public final LinearLayout lyCustomCard;

  @NonNull
  public final YBSNestedScrollView nestedScrollView;

  @NonNull
  public final QMUIRoundButton qbtnEditCard;

  /**
   * The shortcut and topbar views are held only as nested bindings, so their children are reached
   * through those objects rather than through fields here.
   */
  @NonNull
  public final FastTabBinding shortcut;

  @NonNull
  public final SearchBarBinding topbar;

  /**
   * rlProtalChangeContainer must be present at bind time but are not stored.
   */
  public WplModuleBinding(@NonNull FrameLayout rootView, @NonNull ZzbFloatButton btnZzb,
      @NonNull CustomRefreshLayout customRefreshLayout, @NonNull FrameLayout flStatus,
      @NonNull ImageView ivBg, @NonNull LinearLayout llCardContainer,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llEditCard,
      @NonNull LinearLayout lyCustomCard, @NonNull YBSNestedScrollView nestedScrollView,
      @NonNull QMUIRoundButton qbtnEditCard, @NonNull FrameLayout rlProtalChangeContainer,
      @NonNull FastTabBinding shortcut, @NonNull SearchBarBinding topbar) {
    this.rootView = rootView;
    this.btnZzb = btnZzb;
    this.customRefreshLayout = customRefreshLayout;
    this.flStatus = flStatus;
    this.ivBg = ivBg;
    this.llCardContainer = llCardContainer;
    this.llContainer = llContainer;
    this.llEditCard = llEditCard;
    this.lyCustomCard = lyCustomCard;
    this.nestedScrollView = nestedScrollView;
    this.qbtnEditCard = qbtnEditCard;
    this.shortcut = shortcut;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return the fragment layout's own root, not the parent; attaching is
    // done by hand below when requested.
    View root = inflater.inflate(R.layout.wpl_module_fragment, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplModuleBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out of this block, so no later lookup, nested bind or
    // constructor call runs.
    missingId: {
      id = R.id.btn_zzb;
      ZzbFloatButton btnZzb = rootView.findViewById(id);
      if (btnZzb == null) {
        break missingId;
      }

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

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ll_card_container;
      LinearLayout llCardContainer = rootView.findViewById(id);
      if (llCardContainer == null) {
        break missingId;
      }

      id = com.quaralia.ejs.R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_edit_card;
      LinearLayout llEditCard = rootView.findViewById(id);
      if (llEditCard == null) {
        break missingId;
      }

      id = R.id.ly_custom_card;
      LinearLayout lyCustomCard = rootView.findViewById(id);
      if (lyCustomCard == null) {
        break missingId;
      }

      id = R.id.nsv;
      YBSNestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.qbtn_edit_card;
      QMUIRoundButton qbtnEditCard = rootView.findViewById(id);
      if (qbtnEditCard == null) {
        break missingId;
      }

      id = R.id.rl_protal_change_container;
      FrameLayout rlProtalChangeContainer = rootView.findViewById(id);
      if (rlProtalChangeContainer == null) {
        break missingId;
      }

      // This id comes from com.quaralia.ec.R, unlike its neighbours, so the layout must carry
      // exactly that id value for the lookup to succeed.
      id = com.quaralia.ec.R.id.shortcut;
      View shortcut = rootView.findViewById(id);
      if (shortcut == null) {
        break missingId;
      }
      // The nested bind runs at once, so a view missing inside the shortcut throws from
      // FastTabBinding.bind with its own message, and topbar is never looked up; that bind also
      // requires shortcut to be a LinearLayout.
      FastTabBinding binding_shortcut = FastTabBinding.bind(shortcut);

      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // A missing child inside topbar throws from SearchBarBinding.bind, whose message names the
      // inner view rather than topbar; that bind also requires topbar to be a LinearLayout.
      SearchBarBinding binding_topbar = SearchBarBinding.bind(topbar);

      // The root must be a FrameLayout for this cast, or ClassCastException is thrown after all
      // lookups have passed.
      return new WplModuleBinding((FrameLayout) rootView, btnZzb, customRefreshLayout, flStatus,
          ivBg, llCardContainer, llContainer, llEditCard, lyCustomCard, nestedScrollView,
          qbtnEditCard, rlProtalChangeContainer, binding_shortcut, binding_topbar);
    }
    // Example: if fl_status is absent, btn_zzb and custom_refresh_layout are found, id holds
    // R.id.fl_status, and the message ends with its resource name; views missing inside shortcut
    // or topbar never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
