/*
 * Binds the wpl_main_activity layout, whose root is a DrawerLayout, to typed references such as a
 * BigCardView, a left drawer FrameLayout, a bottom LinearLayout and an EpointViewPager. bind
 * resolves nine child ids in order and takes the drawer from the root itself, so the drawerLayout
 * field and rootView refer to the same object. The first unresolved id aborts bind with a
 * NullPointerException naming it; otherwise the constructor receives every looked-up view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.widget.card.BigCardView;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final BigCardView cardViewBigCardContainerRoot;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout flLeftDrawerContainer;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final EpointViewPager vp;

  public MainActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull BigCardView cardViewBigCardContainerRoot, @NonNull CoordinatorLayout cl,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout flLeftDrawerContainer,
      @NonNull FrameLayout flSso, @NonNull FrameLayout flStatus, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llTab, @NonNull RelativeLayout rlMainContent,
      @NonNull EpointViewPager vp) {
    this.rootView = rootView;
    this.cardViewBigCardContainerRoot = cardViewBigCardContainerRoot;
    this.drawerLayout = drawerLayout;
    this.flLeftDrawerContainer = flLeftDrawerContainer;
    this.llBottom = llBottom;
    this.vp = vp;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false gives the root the parent's layout params;
    // attaching happens only via addView when requested, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.wpl_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Order decides which failure is seen. The root cast comes after the first two lookups, so a
    // missing card view is reported as a NullPointerException whatever the root type. A wrong root
    // type with both views present yields ClassCastException instead.
    missingId: {
      id = R.id.card_view_big_card_container_root;
      BigCardView cardViewBigCardContainerRoot = rootView.findViewById(id);
      if (cardViewBigCardContainerRoot == null) {
        break missingId;
      }

      id = R.id.cl;
      CoordinatorLayout cl = rootView.findViewById(id);
      if (cl == null) {
        break missingId;
      }

      // The drawer is the root itself, not a child, so there is no lookup or null check; rootView
      // must be a DrawerLayout or this cast throws ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fl_left_drawer_container;
      FrameLayout flLeftDrawerContainer = rootView.findViewById(id);
      if (flLeftDrawerContainer == null) {
        break missingId;
      }

      id = R.id.fl_sso;
      FrameLayout flSso = rootView.findViewById(id);
      if (flSso == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = rootView.findViewById(id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.rl_main_content;
      RelativeLayout rlMainContent = rootView.findViewById(id);
      if (rlMainContent == null) {
        break missingId;
      }

      id = R.id.vp;
      EpointViewPager vp = rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      // rootView and drawerLayout are passed as separate arguments, but both are the same
      // DrawerLayout instance.
      return new MainActivityBinding((DrawerLayout) rootView, cardViewBigCardContainerRoot, cl,
          drawerLayout, flLeftDrawerContainer, flSso, flStatus, llBottom, llTab, rlMainContent, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
