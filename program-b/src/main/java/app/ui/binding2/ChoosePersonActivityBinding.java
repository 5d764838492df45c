/*
 * Binds the wpl_choose_person_activity_new layout, including two nested layouts that get their own
 * binding objects. bind finds the bottom_action_bar and include_search views and passes each to
 * the bind method of ChoosePersonBinding or KeywordSearchBarBinding. It keeps the search binding
 * as searchBar. A missing child stops binding with an exception, and so does any child that those
 * nested bind calls require.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.app.R;

import androidx.viewbinding.ViewBinding;

public final class ChoosePersonActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final KeywordSearchBarBinding searchBar;

  public ChoosePersonActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ChoosePersonBinding bottomActionBar, @NonNull FrameLayout flContainer,
      @NonNull KeywordSearchBarBinding searchBar, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoosePersonActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout parameters from, so the root's
    // layout_ attributes are not applied here. The caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoosePersonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_choose_person_activity_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosePersonActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.bottom_action_bar;
      View bottomActionBar = rootView.findViewById(id);
      if (bottomActionBar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so a missing view inside the action bar
      // is reported before a missing fl_container.
      ChoosePersonBinding bindingBottomActionBar = ChoosePersonBinding.bind(bottomActionBar);

      id = R.id.fl_container;
      FrameLayout flContainer = (FrameLayout) rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      // The search bar is found under the include_search id; the name searchBar comes only from
      // the constructor parameter it fills.
      id = R.id.include_search;
      View includeSearch = rootView.findViewById(id);
      if (includeSearch == null) {
        break missingId;
      }
      KeywordSearchBarBinding bindingIncludeSearch = KeywordSearchBarBinding.bind(includeSearch);

      // root is the same object as rootView rather than a separate lookup, so it needs no id
      // check.
      LinearLayout root = (LinearLayout) rootView;

      return new ChoosePersonActivityBinding((LinearLayout) rootView, bindingBottomActionBar,
          flContainer, bindingIncludeSearch, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
