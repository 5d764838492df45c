/*
 * Wraps the contact-group management layout so callers get its five views as typed, non-null
 * fields instead of looking them up. Both inflate methods end in bind, and bind can also be handed
 * a root that was inflated elsewhere. bind looks up the four child views in a fixed order and
 * builds the binding only when every lookup succeeds. The first lookup that finds nothing stops
 * the process with an exception that names that view's resource. The root must be a FrameLayout,
 * because bind casts it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.google.android.material.tabs.TabLayout;

public final class ContactGroupManageBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final android.widget.FrameLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout flNoExternal;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout llExternal;

  @androidx.annotation.NonNull
  public final com.google.android.material.tabs.TabLayout tabTitle;

  @androidx.annotation.NonNull
  public final androidx.viewpager.widget.ViewPager vp;

  public ContactGroupManageBinding(@androidx.annotation.NonNull android.widget.FrameLayout rootView,
      @androidx.annotation.NonNull android.widget.FrameLayout flNoExternal,
      @androidx.annotation.NonNull android.widget.LinearLayout llExternal,
      @androidx.annotation.NonNull com.google.android.material.tabs.TabLayout tabTitle,
      @androidx.annotation.NonNull androidx.viewpager.widget.ViewPager vp) {
    this.rootView = rootView;
    this.flNoExternal = flNoExternal;
    this.llExternal = llExternal;
    this.tabTitle = tabTitle;
    this.vp = vp;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ContactGroupManageBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no LayoutParams from a parent, so a caller that adds
    // the root later must supply or accept default params.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ContactGroupManageBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only supplies LayoutParams; the addView below does
    // the attaching, and a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.wpl_contact_group_management_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ContactGroupManageBinding bind(@androidx.annotation.NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the error path below, so the return inside it
    // is reached only when all four views were found.
    missingId: {
      id = R.id.fl_no_external;
      FrameLayout flNoExternal = rootView.findViewById(id);
      if (flNoExternal == null) {
        break missingId;
      }

      id = R.id.ll_external;
      LinearLayout llExternal = rootView.findViewById(id);
      if (llExternal == null) {
        break missingId;
      }

      id = R.id.tab_title;
      TabLayout tabTitle = rootView.findViewById(id);
      if (tabTitle == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager vp = rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all four children are found; a root of another type
      // throws ClassCastException here rather than the missing-view error.
      return new ContactGroupManageBinding((FrameLayout) rootView, flNoExternal, llExternal,
          tabTitle, vp);
    }
    // Reached only by a break, so id is the lookup that returned null; getResourceName gives its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
