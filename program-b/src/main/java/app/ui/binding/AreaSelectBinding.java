/*
 * Holds typed references to views of the ybs_area_select_activity layout: two buttons and two
 * lists. inflate creates the layout without attaching it, adds it to the parent only when asked,
 * then hands the root to bind. bind looks up six children in order and stops at the first missing
 * one with an exception naming it. The two level text views must be found but are not kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class AreaSelectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnCancel;

  @NonNull
  public final QMUIRoundButton btnOk;

  @NonNull
  public final RecyclerView recyclerviewCity;

  @NonNull
  public final RecyclerView recyclerviewRegion;

  public AreaSelectBinding(@NonNull ConstraintLayout rootView, @NonNull QMUIRoundButton btnCancel,
      @NonNull QMUIRoundButton btnOk, @NonNull RecyclerView recyclerviewCity,
      @NonNull RecyclerView recyclerviewRegion, @NonNull TextView tvLevelCity,
      @NonNull TextView tvLevelRegion) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.recyclerviewCity = recyclerviewCity;
    this.recyclerviewRegion = recyclerviewRegion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AreaSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AreaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the inflated layout itself
    // rather than the parent; any attaching is then done by hand below.
    View root = inflater.inflate(com.galsania.yiyang.R.layout.ybs_area_select_activity, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AreaSelectBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // A break leaves this labeled block at the first null lookup and skips the constructor, so
    // control falls through to the exception with id still holding the failed lookup's id.
    missingId: {
      id = R.id.btn_cancel;
      QMUIRoundButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = com.quaralia.ejs.R.id.btn_ok;
      QMUIRoundButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = com.galsania.yiyang.R.id.recyclerview_city;
      RecyclerView recyclerviewCity = rootView.findViewById(id);
      if (recyclerviewCity == null) {
        break missingId;
      }

      id = com.galsania.yiyang.R.id.recyclerview_region;
      RecyclerView recyclerviewRegion = rootView.findViewById(id);
      if (recyclerviewRegion == null) {
        break missingId;
      }

      id = com.galsania.yiyang.R.id.tv_level_city;
      TextView tvLevelCity = rootView.findViewById(id);
      if (tvLevelCity == null) {
        break missingId;
      }

      id = com.galsania.yiyang.R.id.tv_level_region;
      TextView tvLevelRegion = rootView.findViewById(id);
      if (tvLevelRegion == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new AreaSelectBinding((ConstraintLayout) rootView, btnCancel, btnOk, recyclerviewCity,
          recyclerviewRegion, tvLevelCity, tvLevelRegion);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
