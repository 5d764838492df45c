/*
 * Collects typed references to the child views of R.layout.wpl_personal_info_fragment, whose root
 * must be a FrameLayout, so the code showing this screen can fill its rows without repeated
 * lookups. The entry points are the three-argument inflate and bind. inflate builds the tree and
 * passes its root to bind, which resolves thirty-five child ids in a fixed order and calls the
 * constructor once all have succeeded. The first id that finds no view aborts the whole bind with
 * a NullPointerException naming it, so bind either returns a complete binding or none.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.AdaptiveLinearLayout;

/**
 * Instances returned by bind hold fields that each refer to a view inside the tree rooted at root.
 */
public final class PersonalInfoFragmentBinding implements ViewBinding {
  /**
   * The rootView given to bind, cast to FrameLayout; getRoot returns this same object.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout flWatermark;

  /**
   * The line fields are plain View, so any widget class under those ids is accepted; the ll fields
   * below are stricter.
   */
  @NonNull
  public final View lineEmail;

  @NonNull
  public final View linePhone;

  @NonNull
  public final View linePhone1;

  @NonNull
  public final View linePhone2;

  @NonNull
  public final View linePlate;

  @NonNull
  public final View linePost;

  /**
   * Declared as AdaptiveLinearLayout, so the layout must use that class or a subclass for these
   * ids; a plain LinearLayout there makes bind throw ClassCastException rather than the
   * missing-view message.
   */
  @NonNull
  public final AdaptiveLinearLayout llEmail;

  @NonNull
  public final LinearLayout llGroup;

  @NonNull
  public final AdaptiveLinearLayout llPhone;

  @NonNull
  public final AdaptiveLinearLayout llPhone1;

  @NonNull
  public final AdaptiveLinearLayout llPhone2;

  @NonNull
  public final AdaptiveLinearLayout llPlate;

  @NonNull
  public final AdaptiveLinearLayout llPost;

  /**
   * Only the view is bound; bind sets no adapter or layout manager, so callers must supply both
   * before it can show items.
   */
  @NonNull
  public final RecyclerView rvGroupInfo;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvEmailRemark;

  @NonNull
  public final TextView tvNoGroup;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhone1;

  @NonNull
  public final TextView tvPhone1Remark;

  @NonNull
  public final TextView tvPhone2;

  @NonNull
  public final TextView tvPhone2Remark;

  @NonNull
  public final TextView tvPhoneRemark;

  @NonNull
  public final TextView tvPlate;

  @NonNull
  public final TextView tvPlateRemark;

  @NonNull
  public final TextView tvPost;

  @NonNull
  public final TextView tvPostRemark;

  /**
   * Parameters follow the same alphabetical-by-id order as the lookups in bind, and most share the
   * TextView type, so swapping two of them still compiles but binds the wrong view to a field.
   */
  public PersonalInfoFragmentBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout flWatermark, @NonNull ImageView ivOuArrow, @NonNull View lineEmail,
      @NonNull View linePhone, @NonNull View linePhone1, @NonNull View linePhone2,
      @NonNull View linePlate, @NonNull View linePost, @NonNull AdaptiveLinearLayout llEmail,
      @NonNull LinearLayout llGroup, @NonNull AdaptiveLinearLayout llPhone,
      @NonNull AdaptiveLinearLayout llPhone1, @NonNull AdaptiveLinearLayout llPhone2,
      @NonNull AdaptiveLinearLayout llPlate, @NonNull AdaptiveLinearLayout llPost,
      @NonNull RecyclerView rvGroupInfo, @NonNull TextView tvEmail,
      @NonNull TextView tvEmailRemark, @NonNull TextView tvEmailTitle, @NonNull TextView tvNoGroup,
      @NonNull TextView tvPhone, @NonNull TextView tvPhone1, @NonNull TextView tvPhone1Remark,
      @NonNull TextView tvPhone1Title, @NonNull TextView tvPhone2,
      @NonNull TextView tvPhone2Remark, @NonNull TextView tvPhone2Title,
      @NonNull TextView tvPhoneRemark, @NonNull TextView tvPhoneTitle, @NonNull TextView tvPlate,
      @NonNull TextView tvPlateRemark, @NonNull TextView tvPlateTitle, @NonNull TextView tvPost,
      @NonNull TextView tvPostRemark, @NonNull TextView tvPostTitle) {
    this.root = root;
    this.flWatermark = flWatermark;
    this.lineEmail = lineEmail;
    this.linePhone = linePhone;
    this.linePhone1 = linePhone1;
    this.linePhone2 = linePhone2;
    this.linePlate = linePlate;
    this.linePost = linePost;
    this.llEmail = llEmail;
    this.llGroup = llGroup;
    this.llPhone = llPhone;
    this.llPhone1 = llPhone1;
    this.llPhone2 = llPhone2;
    this.llPlate = llPlate;
    this.llPost = llPost;
    this.rvGroupInfo = rvGroupInfo;
    this.tvEmail = tvEmail;
    this.tvEmailRemark = tvEmailRemark;
    this.tvNoGroup = tvNoGroup;
    this.tvPhone = tvPhone;
    this.tvPhone1 = tvPhone1;
    this.tvPhone1Remark = tvPhone1Remark;
    this.tvPhone2 = tvPhone2;
    this.tvPhone2Remark = tvPhone2Remark;
    this.tvPhoneRemark = tvPhoneRemark;
    this.tvPlate = tvPlate;
    this.tvPlateRemark = tvPlateRemark;
    this.tvPost = tvPost;
    this.tvPostRemark = tvPostRemark;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the stored field rather than searching again, so repeated calls are cheap.
    return root;
  }

  /**
   * There is no single-argument overload here, so callers always choose the parent and whether to
   * attach; a null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static PersonalInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, which would otherwise return the parent
    // instead of the layout's root and make bind look in the wrong tree.
    View root = inflater.inflate(R.layout.wpl_personal_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalInfoFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The block is left by break at the first null lookup; control cannot fall through its end,
    // because its last statement returns.
    missingId: {
      // id is updated before each lookup so the error code after the block knows which view was
      // absent.
      id = R.id.fl_watermark;
      FrameLayout flWatermark = rootView.findViewById(id);
      if (flWatermark == null) {
        break missingId;
      }

      id = R.id.iv_ou_arrow;
      ImageView ivOuArrow = rootView.findViewById(id);
      if (ivOuArrow == null) {
        break missingId;
      }

      id = R.id.line_email;
      View lineEmail = rootView.findViewById(id);
      if (lineEmail == null) {
        break missingId;
      }

      id = R.id.line_phone;
      View linePhone = rootView.findViewById(id);
      if (linePhone == null) {
        break missingId;
      }

      id = R.id.line_phone1;
      View linePhone1 = rootView.findViewById(id);
      if (linePhone1 == null) {
        break missingId;
      }

      id = R.id.line_phone2;
      View linePhone2 = rootView.findViewById(id);
      if (linePhone2 == null) {
        break missingId;
      }

      id = R.id.line_plate;
      View linePlate = rootView.findViewById(id);
      if (linePlate == null) {
        break missingId;
      }

      id = R.id.line_post;
      View linePost = rootView.findViewById(id);
      if (linePost == null) {
        break missingId;
      }

      id = R.id.ll_email;
      AdaptiveLinearLayout llEmail = rootView.findViewById(id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_group;
      LinearLayout llGroup = rootView.findViewById(id);
      if (llGroup == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      AdaptiveLinearLayout llPhone = rootView.findViewById(id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.ll_phone1;
      AdaptiveLinearLayout llPhone1 = rootView.findViewById(id);
      if (llPhone1 == null) {
        break missingId;
      }

      id = R.id.ll_phone2;
      AdaptiveLinearLayout llPhone2 = rootView.findViewById(id);
      if (llPhone2 == null) {
        break missingId;
      }

      id = R.id.ll_plate;
      AdaptiveLinearLayout llPlate = rootView.findViewById(id);
      if (llPlate == null) {
        break missingId;
      }

      id = R.id.ll_post;
      AdaptiveLinearLayout llPost = rootView.findViewById(id);
      if (llPost == null) {
        break missingId;
      }

      // findViewById searches the whole subtree, so these ids may sit at any depth under rootView,
      // and if an id repeats, the first match in traversal order is returned.
      id = R.id.rv_group_info;
      RecyclerView rvGroupInfo = rootView.findViewById(id);
      if (rvGroupInfo == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_email_remark;
      TextView tvEmailRemark = rootView.findViewById(id);
      if (tvEmailRemark == null) {
        break missingId;
      }

      // tv_email_title comes after tv_email_remark because the lookups follow id order; a missing
      // title is reported only if every earlier lookup succeeded.
      id = R.id.tv_email_title;
      TextView tvEmailTitle = rootView.findViewById(id);
      if (tvEmailTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_group;
      TextView tvNoGroup = rootView.findViewById(id);
      if (tvNoGroup == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone1;
      TextView tvPhone1 = rootView.findViewById(id);
      if (tvPhone1 == null) {
        break missingId;
      }

      id = R.id.tv_phone1_remark;
      TextView tvPhone1Remark = rootView.findViewById(id);
      if (tvPhone1Remark == null) {
        break missingId;
      }

      id = R.id.tv_phone1_title;
      TextView tvPhone1Title = rootView.findViewById(id);
      if (tvPhone1Title == null) {
        break missingId;
      }

      id = R.id.tv_phone2;
      TextView tvPhone2 = rootView.findViewById(id);
      if (tvPhone2 == null) {
        break missingId;
      }

      id = R.id.tv_phone2_remark;
      TextView tvPhone2Remark = rootView.findViewById(id);
      if (tvPhone2Remark == null) {
        break missingId;
      }

      id = R.id.tv_phone2_title;
      TextView tvPhone2Title = rootView.findViewById(id);
      if (tvPhone2Title == null) {
        break missingId;
      }

      id = R.id.tv_phone_remark;
      TextView tvPhoneRemark = rootView.findViewById(id);
      if (tvPhoneRemark == null) {
        break missingId;
      }

      id = R.id.tv_phone_title;
      TextView tvPhoneTitle = rootView.findViewById(id);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tv_plate;
      TextView tvPlate = rootView.findViewById(id);
      if (tvPlate == null) {
        break missingId;
      }

      id = R.id.tv_plate_remark;
      TextView tvPlateRemark = rootView.findViewById(id);
      if (tvPlateRemark == null) {
        break missingId;
      }

      id = R.id.tv_plate_title;
      TextView tvPlateTitle = rootView.findViewById(id);
      if (tvPlateTitle == null) {
        break missingId;
      }

      id = R.id.tv_post;
      TextView tvPost = rootView.findViewById(id);
      if (tvPost == null) {
        break missingId;
      }

      id = R.id.tv_post_remark;
      TextView tvPostRemark = rootView.findViewById(id);
      if (tvPostRemark == null) {
        break missingId;
      }

      id = R.id.tv_post_title;
      TextView tvPostTitle = rootView.findViewById(id);
      if (tvPostTitle == null) {
        break missingId;
      }

      // Arguments are given in constructor order; the cast to FrameLayout throws
      // ClassCastException if the layout's root element is not one.
      return new PersonalInfoFragmentBinding((FrameLayout) rootView, flWatermark, ivOuArrow,
          lineEmail, linePhone, linePhone1, linePhone2, linePlate, linePost, llEmail, llGroup,
          llPhone, llPhone1, llPhone2, llPlate, llPost, rvGroupInfo, tvEmail, tvEmailRemark,
          tvEmailTitle, tvNoGroup, tvPhone, tvPhone1, tvPhone1Remark, tvPhone1Title, tvPhone2,
          tvPhone2Remark, tvPhone2Title, tvPhoneRemark, tvPhoneTitle, tvPlate, tvPlateRemark,
          tvPlateTitle, tvPost, tvPostRemark, tvPostTitle);
    }
    // Turns the failing id back into its package:type/entry name, for example one ending in
    // id/tv_post_title when only that last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null so callers never get a binding with missing fields; concat
    // joins the fixed prefix and that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
