/*
 * Binds a screen layout with a FrameLayout root, a status container and a RecyclerView list. The
 * one-argument inflate delegates with a null parent and no attaching. The three-argument form
 * inflates and hands the tree to bind. bind looks up fl_status and then rv_my_group, constructing
 * the binding only if both exist.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class MyGroupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout statusLayout;

  @NonNull
  public final RecyclerView myGroupList;

  public MyGroupBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout statusLayout,
      @NonNull RecyclerView myGroupList) {
    this.rootView = rootView;
    this.statusLayout = statusLayout;
    this.myGroupList = myGroupList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent, and attachToParent
    // set to false keeps the null parent from being touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_contact_my_group_activity, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyGroupBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fl_status;
      FrameLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.rv_my_group;
      RecyclerView myGroupList = rootView.findViewById(id);
      if (myGroupList == null) {
        break missingId;
      }

      // The root is cast to FrameLayout last, after both lookups, so a root of another type throws
      // ClassCastException here.
      return new MyGroupBinding((FrameLayout) rootView, statusLayout, myGroupList);
    }
    // The first failure wins: if fl_status is missing, id is R.id.fl_status and rv_my_group is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
