/*
 * Maps the views of wpl_contact_dimension_layout onto final fields. Only the three-argument
 * inflate exists, so callers choose the parent and whether to attach. bind then resolves four IDs
 * and throws a NullPointerException naming the first absent one; otherwise it casts the root to
 * LinearLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class ContactDimensionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivDimension;

  @NonNull
  public final LinearLayout linContactDimension;

  @NonNull
  public final RecyclerView rvDimension;

  @NonNull
  public final TextView tvDimensionName;

  public ContactDimensionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDimension,
      @NonNull LinearLayout linContactDimension, @NonNull RecyclerView rvDimension,
      @NonNull TextView tvDimensionName) {
    this.rootView = rootView;
    this.ivDimension = ivDimension;
    this.linContactDimension = linContactDimension;
    this.rvDimension = rvDimension;
    this.tvDimensionName = tvDimensionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactDimensionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call returns the inflated root rather than the parent only because attachToRoot stays
    // false; attaching is left to the explicit addView.
    View root = inflater.inflate(R.layout.wpl_contact_dimension_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDimensionBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // A null result breaks out to the throw below, with id naming that lookup. With iv_dimension
    // present and lin_contact_dimension absent, the message reports lin_contact_dimension.
    missingId: {
      id = R.id.iv_dimension;
      ImageView ivDimension = rootView.findViewById(id);
      if (ivDimension == null) {
        break missingId;
      }

      id = R.id.lin_contact_dimension;
      // findViewById also checks rootView itself, so this lookup can match the root if the root
      // carries that ID.
      LinearLayout linContactDimension = rootView.findViewById(id);
      if (linContactDimension == null) {
        break missingId;
      }

      id = R.id.rv_dimension;
      RecyclerView rvDimension = rootView.findViewById(id);
      if (rvDimension == null) {
        break missingId;
      }

      id = R.id.tv_dimension_name;
      TextView tvDimensionName = rootView.findViewById(id);
      if (tvDimensionName == null) {
        break missingId;
      }

      // This is reached only when all four views were found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ContactDimensionBinding((LinearLayout) rootView, ivDimension,
          linContactDimension, rvDimension, tvDimensionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
