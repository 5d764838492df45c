/*
 * Binds the wpl_personalinfo_activity layout, whose root is a ScrollView. It gives typed
 * references for a RoundedImageView, a RelativeLayout, a LinearLayout, several TextViews and a
 * SafeTextView phone field. bind resolves thirteen child ids in alphabetical order, from iv_arrow
 * to tv_title, and throws a NullPointerException naming the first one missing. inflate creates the
 * tree and delegates to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SafeTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class PersonalInfoActivityBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final RoundedImageView ivHead;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final RelativeLayout rlHead;

  @NonNull
  public final TextView tvDept;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final SafeTextView tvPhone;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters follow bind's alphabetical lookup order, so the text_* views come before the tv_*
   * ones. A new view must be inserted at the matching position in both this signature and the bind
   * call.
   */
  public PersonalInfoActivityBinding(@NonNull ScrollView rootView, @NonNull ImageView ivArrow,
      @NonNull RoundedImageView ivHead, @NonNull LinearLayout llParent,
      @NonNull RelativeLayout rlHead, @NonNull TextView textDept, @NonNull TextView textTitle,
      @NonNull TextView tvDept, @NonNull TextView tvHead, @NonNull TextView tvName,
      @NonNull SafeTextView tvPhone, @NonNull TextView tvPrompt, @NonNull TextView tvSex,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.llParent = llParent;
    this.rlHead = rlHead;
    this.tvDept = tvDept;
    this.tvHead = tvHead;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvSex = tvSex;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater set layout params without adding the
    // view; addView does that only when asked, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.wpl_personalinfo_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalInfoActivityBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // For example, with tv_prompt absent, the ten lookups before it succeed, the break leaves id
    // as R.id.tv_prompt, and the message names it.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_head;
      RoundedImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_parent;
      LinearLayout llParent = rootView.findViewById(id);
      if (llParent == null) {
        break missingId;
      }

      id = R.id.rl_head;
      RelativeLayout rlHead = rootView.findViewById(id);
      if (rlHead == null) {
        break missingId;
      }

      // text_dept and tv_dept are distinct ids, as are text_title and tv_title; each of the four
      // must be present.
      id = R.id.text_dept;
      TextView textDept = rootView.findViewById(id);
      if (textDept == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_dept;
      TextView tvDept = rootView.findViewById(id);
      if (tvDept == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = rootView.findViewById(id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // findViewById's generic result is cast to the declared type. A plain TextView under
      // tv_phone therefore throws ClassCastException here rather than failing the null check.
      id = R.id.tv_phone;
      SafeTextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView tvPrompt = rootView.findViewById(id);
      if (tvPrompt == null) {
        break missingId;
      }

      id = R.id.tv_sex;
      TextView tvSex = rootView.findViewById(id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the root to be a ScrollView; any other root type makes this cast throw
      // ClassCastException.
      return new PersonalInfoActivityBinding((ScrollView) rootView, ivArrow, ivHead, llParent,
          rlHead, textDept, textTitle, tvDept, tvHead, tvName, tvPhone, tvPrompt, tvSex, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
