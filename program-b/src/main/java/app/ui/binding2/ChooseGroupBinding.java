/*
 * Collects the views of the group-choosing layout into one object with typed, non-null fields.
 * Both inflate overloads build the layout from its resource and pass the root to bind. bind looks
 * up each required child by id in a fixed order, then either builds the holder or throws for the
 * first id it cannot find. The holder only keeps final references to views that bind found, so one
 * instance stays valid for as long as that view tree exists.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

@SuppressWarnings("all")
public final class ChooseGroupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckBox chooseAllCheckBox;

  @NonNull
  public final FrameLayout statusLayout;

  @NonNull
  public final RelativeLayout checkboxLayout;

  @NonNull
  public final RecyclerView memberList;

  /**
   * Takes the views that bind found and keeps the root, so getRoot returns exactly the view that
   * was bound; rootView must be the layout's top-level view, not one of its children.
   */
  public ChooseGroupBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox chooseAllCheckBox,
      @NonNull TextView chooseAllText, @NonNull FrameLayout statusLayout, @NonNull View lineTop,
      @NonNull RelativeLayout rlCheckbox, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.chooseAllCheckBox = chooseAllCheckBox;
    this.statusLayout = statusLayout;
    this.checkboxLayout = rlCheckbox;
    this.memberList = rv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's own
    // layout attributes are not turned into params until a caller adds it to a view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that container while
    // keeping the root detached; with true it would return the parent instead, and bind would
    // search from the wrong view.
    View root = inflater.inflate(R.layout.wpl_choose_group_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break from any failed check skips the return and falls to the throw, with id still holding
    // the lookup that failed; a layout without fl_status, for example, ends with id equal to
    // R.id.fl_status.
    missingId: {
      id = R.id.choose_person_all_cb;
      CheckBox chooseAllCheckBox = rootView.findViewById(id);
      if (chooseAllCheckBox == null) {
        break missingId;
      }

      id = R.id.choose_person_all_cb_tv;
      TextView chooseAllText = rootView.findViewById(id);
      if (chooseAllText == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.line_top;
      View lineTop = rootView.findViewById(id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.rl_checkbox;
      RelativeLayout rlCheckbox = rootView.findViewById(id);
      if (rlCheckbox == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException here, but only after every lookup has succeeded.
      return new ChooseGroupBinding((RelativeLayout) rootView, chooseAllCheckBox, chooseAllText,
          statusLayout, lineTop, rlCheckbox, rv);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the missing view as the layout file declares it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
