/*
 * Connects a ContactsTab to its inflated layout. The constructor finds each required view by id,
 * stores it in the matching ContactsTab field, and sends clicks on five views to
 * target.onViewClicked through debouncing listeners. The ids come from several R classes. A
 * missing or wrongly typed view makes the lookup fail with the field name in its message. The
 * clickable views are kept in fields so unbind can detach their listeners, and unbind may run only
 * once because it clears target.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.push.R;

public class ContactsTab_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private ContactsTab target;

  /**
   * Kept only so unbind can remove the listener. For addFriends, searchLayout and titleLayout
   * these fields are the only references, since the target has no field for them.
   */
  private View allBtnClickView;
  private View callIconClickView;
  private View addFriendsClickView;
  private View searchLayoutClickView;
  private View titleLayoutClickView;

  @UiThread
  public ContactsTab_ViewBinding(ContactsTab target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the target field when there is one,
    // then given its listener.
    View view;
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.tabLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vhl_viewpager, "field 'viewPager'", ViewPager.class);
    target.titleIcon = Utils.findRequiredViewAsType(source, R.id.title_icon, "field 'titleIcon'", SimpleDraweeView.class);
    target.iconLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.icon_layout, "field 'iconLayout'");
    target.userRecyclerView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.user_recycler_view, "field 'userRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.all_btn, "field 'allBtn' and method 'onViewClicked'");
    target.allBtn = Utils.castView(view, com.belrebex.uban.R.id.all_btn, "field 'allBtn'", TextView.class);
    allBtnClickView = view;
    // All five clickable views share one handler on the target, which must tell them apart by view
    // id; the debouncing listener filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSearchHint = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_search_hint, "field 'mTvSearchHint'", TextView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.banner_view, "field 'bannerView'", RollPagerView.class);
    target.gifBannerTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.gif_banner_tv, "field 'gifBannerTv'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.call_icon, "field 'callIcon' and method 'onViewClicked'");
    target.callIcon = Utils.castView(view, com.belrebex.uban.R.id.call_icon, "field 'callIcon'", FontIconTextView.class);
    callIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.avatar = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.image_avatar, "field 'avatar'", AvatarImageView.class);
    target.titleTopBar = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.title_bar, "field 'titleTopBar'", TitleTopBar.class);
    // No target field for this view; it only forwards clicks.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.add_friends, "method 'onViewClicked'");
    addFriendsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.search_layout, "method 'onViewClicked'");
    searchLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.title_layout, "method 'onViewClicked'");
    titleLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsTab target = this.target;
    // Guards against a second unbind after target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the ContactsTab no longer holds any of these views after unbind.
    target.back = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.titleIcon = null;
    target.iconLayout = null;
    target.userRecyclerView = null;
    target.allBtn = null;
    target.mTvSearchHint = null;
    target.bannerView = null;
    target.gifBannerTv = null;
    target.callIcon = null;
    target.avatar = null;
    target.titleTopBar = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // target.
    allBtnClickView.setOnClickListener(null);
    allBtnClickView = null;
    callIconClickView.setOnClickListener(null);
    callIconClickView = null;
    addFriendsClickView.setOnClickListener(null);
    addFriendsClickView = null;
    searchLayoutClickView.setOnClickListener(null);
    searchLayoutClickView = null;
    titleLayoutClickView.setOnClickListener(null);
    titleLayoutClickView = null;
  }
}
