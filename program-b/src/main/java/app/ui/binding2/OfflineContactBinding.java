/*
 * Binds a contact fragment layout with a LinearLayout root containing a ViewPager, several
 * NbTextViews, a slide container and an image. inflate creates the tree and passes it to bind.
 * bind looks up nine ids one after another and throws with the name of the first one absent. Only
 * after all nine succeed is the root cast and the instance built, so bind never produces a binding
 * with a null field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbTextView;

public final class OfflineContactBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewPager contactPager;

  @NonNull
  public final LinearLayout llSlide;

  @NonNull
  public final NbTextView tvDevice;

  @NonNull
  public final NbTextView tvGroup;

  @NonNull
  public final NbTextView tvMyou;

  @NonNull
  public final NbTextView tvOrg;

  @NonNull
  public final NbTextView tvRecent;

  @NonNull
  public final ImageView viewSlide;

  public OfflineContactBinding(@NonNull LinearLayout rootView, @NonNull ViewPager contactPager,
      @NonNull LinearLayout llSlide, @NonNull LinearLayout llType, @NonNull NbTextView tvDevice,
      @NonNull NbTextView tvGroup, @NonNull NbTextView tvMyou, @NonNull NbTextView tvOrg,
      @NonNull NbTextView tvRecent, @NonNull ImageView viewSlide) {
    this.rootView = rootView;
    this.contactPager = contactPager;
    this.llSlide = llSlide;
    this.tvDevice = tvDevice;
    this.tvGroup = tvGroup;
    this.tvMyou = tvMyou;
    this.tvOrg = tvOrg;
    this.tvRecent = tvRecent;
    this.viewSlide = viewSlide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent set to false, so the root is returned
    // detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, and attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.wpl_offline_contact_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineContactBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.contact_vp;
      ViewPager contactPager = rootView.findViewById(id);
      if (contactPager == null) {
        break missingId;
      }

      id = R.id.ll_slide;
      LinearLayout llSlide = rootView.findViewById(id);
      if (llSlide == null) {
        break missingId;
      }

      // ll_type must be present for bind to succeed, just like every other id in this sequence.
      id = R.id.ll_type;
      LinearLayout llType = rootView.findViewById(id);
      if (llType == null) {
        break missingId;
      }

      id = R.id.tv_device;
      NbTextView tvDevice = rootView.findViewById(id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_group;
      NbTextView tvGroup = rootView.findViewById(id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tv_myou;
      NbTextView tvMyou = rootView.findViewById(id);
      if (tvMyou == null) {
        break missingId;
      }

      id = R.id.tv_org;
      NbTextView tvOrg = rootView.findViewById(id);
      if (tvOrg == null) {
        break missingId;
      }

      id = R.id.tv_recent;
      NbTextView tvRecent = rootView.findViewById(id);
      if (tvRecent == null) {
        break missingId;
      }

      // view_slide is looked up as an ImageView, so a view of another type under this id throws
      // ClassCastException at this assignment instead of taking the missing-view path.
      id = R.id.view_slide;
      ImageView viewSlide = rootView.findViewById(id);
      if (viewSlide == null) {
        break missingId;
      }

      return new OfflineContactBinding((LinearLayout) rootView, contactPager, llSlide, llType,
          tvDevice, tvGroup, tvMyou, tvOrg, tvRecent, viewSlide);
    }
    // Example: with tv_org missing, the break leaves id at R.id.tv_org, the tv_recent and
    // view_slide lookups are skipped, and the message carries tv_org's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
