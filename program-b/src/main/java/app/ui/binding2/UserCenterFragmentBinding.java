/*
 * Binds the wpl_usercenter_fragment layout and exposes its logout button, header, list container,
 * images, two RecyclerViews and three text views as fields. Both inflate overloads create the
 * layout and end in bind. bind looks up twelve child ids in alphabetical order and, with no
 * lookup, also takes the ConstraintLayout root as rvUserHeader. The constructor receives fourteen
 * views counting the root. The first missing id stops bind with a NullPointerException naming it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import androidx.viewbinding.ViewBinding;

public final class UserCenterFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The layout must use this round button class under btn_logout, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final QMUIRoundButton btnLogout;

  @NonNull
  public final ConstraintLayout clMainHeader;

  @NonNull
  public final FrameLayout flOuList;

  @NonNull
  public final ImageView ivCard;

  @NonNull
  public final ImageView ivEdit;

  /**
   * ivHead needs the radius image view class, unlike the plain ImageView fields around it, and
   * bind casts to that class.
   */
  @NonNull
  public final QMUIRadiusImageView ivHead;

  @NonNull
  public final ImageView ivShowOus;

  /**
   * rvOus and flOuList come from separate ids, rv_ous and fl_ou_list, so the layout must contain
   * both the container and the list.
   */
  @NonNull
  public final RecyclerView rvOus;

  @NonNull
  public final RecyclerView rvSettingItem;

  @NonNull
  public final TextView tvDisplayname;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final TextView tvOu;

  public UserCenterFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnLogout, @NonNull ConstraintLayout clMainHeader,
      @NonNull ConstraintLayout rvUserHeader, @NonNull FrameLayout flOuList,
      @NonNull ImageView ivCard, @NonNull ImageView ivEdit, @NonNull QMUIRadiusImageView ivHead,
      @NonNull ImageView ivShowOus, @NonNull RecyclerView rvOus,
      @NonNull RecyclerView rvSettingItem, @NonNull TextView tvDisplayname,
      @NonNull TextView tvHead, @NonNull TextView tvOu) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.clMainHeader = clMainHeader;
    this.flOuList = flOuList;
    this.ivCard = ivCard;
    this.ivEdit = ivEdit;
    this.ivHead = ivHead;
    this.ivShowOus = ivShowOus;
    this.rvOus = rvOus;
    this.rvSettingItem = rvSettingItem;
    this.tvDisplayname = tvDisplayname;
    this.tvHead = tvHead;
    this.tvOu = tvOu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCenterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload uses no parent and does not attach, so the root's layout_ attributes are not
    // applied until a caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCenterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so that bind receives the fragment root itself. It is
    // then added to parent only when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.wpl_usercenter_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCenterFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // Each lookup below sets id first, so after a break the message names exactly the id that
    // returned null. For example, a layout lacking iv_edit but holding every id before it reports
    // iv_edit.
    missingId: {
      id = R.id.btn_logout;
      QMUIRoundButton btnLogout = (QMUIRoundButton) rootView.findViewById(id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.cl_main_header;
      ConstraintLayout clMainHeader = (ConstraintLayout) rootView.findViewById(id);
      if (clMainHeader == null) {
        break missingId;
      }

      // rvUserHeader is the root itself cast to ConstraintLayout, not a child lookup, so it needs
      // no null check. A root of another class throws ClassCastException here, before fl_ou_list
      // is checked.
      ConstraintLayout rvUserHeader = (ConstraintLayout) rootView;

      id = R.id.fl_ou_list;
      FrameLayout flOuList = (FrameLayout) rootView.findViewById(id);
      if (flOuList == null) {
        break missingId;
      }

      id = R.id.iv_card;
      ImageView ivCard = (ImageView) rootView.findViewById(id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = (ImageView) rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      // iv_head and tv_head are distinct ids and each is checked on its own; finding one does not
      // satisfy the other.
      id = R.id.iv_head;
      QMUIRadiusImageView ivHead = (QMUIRadiusImageView) rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_show_ous;
      ImageView ivShowOus = (ImageView) rootView.findViewById(id);
      if (ivShowOus == null) {
        break missingId;
      }

      id = R.id.rv_ous;
      RecyclerView rvOus = (RecyclerView) rootView.findViewById(id);
      if (rvOus == null) {
        break missingId;
      }

      // Both RecyclerView ids must be present; bind sets no adapter or layout manager, so callers
      // configure these lists after binding.
      id = R.id.rv_setting_item;
      RecyclerView rvSettingItem = (RecyclerView) rootView.findViewById(id);
      if (rvSettingItem == null) {
        break missingId;
      }

      id = R.id.tv_displayname;
      TextView tvDisplayname = (TextView) rootView.findViewById(id);
      if (tvDisplayname == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = (TextView) rootView.findViewById(id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_ou;
      TextView tvOu = (TextView) rootView.findViewById(id);
      if (tvOu == null) {
        break missingId;
      }

      // Arguments match the constructor order, with the root passed twice: as rootView and as
      // rvUserHeader.
      return new UserCenterFragmentBinding((ConstraintLayout) rootView, btnLogout, clMainHeader,
          rvUserHeader, flOuList, ivCard, ivEdit, ivHead, ivShowOus, rvOus, rvSettingItem,
          tvDisplayname, tvHead, tvOu);
    }
    // getResourceName converts the failing numeric id into its package:type/entry form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
