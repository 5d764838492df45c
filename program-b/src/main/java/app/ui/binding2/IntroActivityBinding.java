/*
 * Binds the wpl_intro_activity layout, a ConstraintLayout root holding one ViewPager under the id
 * vp. inflate creates the layout, optionally adds it to a parent, and passes it to bind. bind
 * checks for vp and exposes it as the only child field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;

import androidx.viewbinding.ViewBinding;

public final class IntroActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewPager vp;

  public IntroActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager vp) {
    this.rootView = rootView;
    this.vp = vp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // This convenience overload uses no parent and does not attach, so the caller must place
    // getRoot in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wpl_intro_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.vp;
      // The cast throws ClassCastException if the view found under vp is not a ViewPager; only a
      // null result takes the missing-view path.
      ViewPager vp = (ViewPager) rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      return new IntroActivityBinding((ConstraintLayout) rootView, vp);
    }
    // This line is reached only through the break above, so id is always vp here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
