/*
 * Gives typed access to the views of the wpl_about_activity layout. Either inflate method builds
 * the view tree and hands its root to bind, which looks up eleven child IDs in a fixed order. If
 * one of them is absent, bind throws a NullPointerException naming the first such ID; otherwise it
 * casts the root to LinearLayout and passes every view to the constructor. The resulting object
 * only holds view references and does no further work.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.BadgeView;

public final class AboutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlPrivacy;

  @NonNull
  public final RelativeLayout rlService;

  @NonNull
  public final RelativeLayout rlUpdate;

  @NonNull
  public final RelativeLayout rlUpdateLogs;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvNoupdate;

  @NonNull
  public final TextView tvProvision;

  @NonNull
  public final BadgeView tvTips;

  /**
   * Parameters follow the order in which bind looks the views up, with the cast root first.
   */
  public AboutBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlIntro,
      @NonNull RelativeLayout rlPrivacy, @NonNull RelativeLayout rlService,
      @NonNull RelativeLayout rlShare, @NonNull RelativeLayout rlUpdate,
      @NonNull RelativeLayout rlUpdateLogs, @NonNull TextView tvArrow,
      @NonNull TextView tvCopyright, @NonNull TextView tvNoupdate, @NonNull TextView tvProvision,
      @NonNull BadgeView tvTips) {
    this.rootView = rootView;
    this.rlPrivacy = rlPrivacy;
    this.rlService = rlService;
    this.rlUpdate = rlUpdate;
    this.rlUpdateLogs = rlUpdateLogs;
    this.tvCopyright = tvCopyright;
    this.tvNoupdate = tvNoupdate;
    this.tvProvision = tvProvision;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so the root's XML
    // layout_* attributes are not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and the inflater
    // returns the layout's own root; when attaching is asked for, the addView below does it.
    View root = inflater.inflate(R.layout.wpl_about_activity, parent, false);
    if (attachToParent) {
      // If attachToParent is true but parent is null, this fails with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // A break skips the return and falls to the throw with id still holding the failing ID; if
    // rl_intro exists but rl_privacy does not, id is R.id.rl_privacy.
    missingId: {
      id = R.id.rl_intro;
      // findViewById searches rootView and its descendants. A view with this ID but of another
      // class fails with ClassCastException on assignment instead of being reported as missing.
      RelativeLayout rlIntro = rootView.findViewById(id);
      if (rlIntro == null) {
        break missingId;
      }

      id = R.id.rl_privacy;
      RelativeLayout rlPrivacy = rootView.findViewById(id);
      if (rlPrivacy == null) {
        break missingId;
      }

      id = R.id.rl_service;
      RelativeLayout rlService = rootView.findViewById(id);
      if (rlService == null) {
        break missingId;
      }

      id = R.id.rl_share;
      RelativeLayout rlShare = rootView.findViewById(id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.rl_update;
      RelativeLayout rlUpdate = rootView.findViewById(id);
      if (rlUpdate == null) {
        break missingId;
      }

      id = R.id.rl_updateLogs;
      RelativeLayout rlUpdateLogs = rootView.findViewById(id);
      if (rlUpdateLogs == null) {
        break missingId;
      }

      id = R.id.tv_arrow;
      TextView tvArrow = rootView.findViewById(id);
      if (tvArrow == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = rootView.findViewById(id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tv_noupdate;
      TextView tvNoupdate = rootView.findViewById(id);
      if (tvNoupdate == null) {
        break missingId;
      }

      id = R.id.tv_provision;
      TextView tvProvision = rootView.findViewById(id);
      if (tvProvision == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      BadgeView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a LinearLayout
      // throws ClassCastException here.
      return new AboutBinding((LinearLayout) rootView, rlIntro, rlPrivacy, rlService, rlShare,
          rlUpdate, rlUpdateLogs, tvArrow, tvCopyright, tvNoupdate, tvProvision, tvTips);
    }
    // getResourceName maps the numeric ID to its package:type/name form, so the message ends in
    // something like id/rl_privacy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
