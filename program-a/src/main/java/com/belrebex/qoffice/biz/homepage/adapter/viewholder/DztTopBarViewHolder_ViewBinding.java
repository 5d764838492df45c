/*
 * Connects DztTopBarViewHolder's fields to views found in the item view. It also attaches click
 * listeners that forward to onViewClicked. The constructor lets the superclass bind its own views
 * first, then looks up each view of this class and throws if one is missing. unbind reverses the
 * work in the opposite order: it clears this class's fields, detaches its listeners and then lets
 * the superclass clean up.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.component.widget.rollviewpager.RollPagerView;

public class DztTopBarViewHolder_ViewBinding extends FunctionViewHolder_ViewBinding {
  /**
   * Non-null from construction until unbind. A null value marks the bindings as already cleared.
   */
  private DztTopBarViewHolder target;

  /**
   * Each clickable view is kept only so unbind can remove its listener later.
   */
  private View view2131299167;

  private View view2131300279;

  private View view2131298874;

  private View view2131300310;

  private View view2131297161;

  private View view2131297531;

  @UiThread
  public DztTopBarViewHolder_ViewBinding(final DztTopBarViewHolder target, View source) {
    // The parent binding runs first, so inherited fields such as the function list exist before
    // this holder's views are bound.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout. The quoted text names the
    // field in that error message.
    target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.tvNumVision = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_num_vision, "field 'tvNumVision'", TextView.class);
    target.tvNumRedlight = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_num_redlight, "field 'tvNumRedlight'", TextView.class);
    target.tvNumWarn = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_num_warn, "field 'tvNumWarn'", TextView.class);
    target.tvNumDeal = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_num_deal, "field 'tvNumDeal'", TextView.class);
    // The search bar is looked up once and used twice: cast into the field and given a click
    // listener.
    view = Utils.findRequiredView(source, sansec.saas.R.id.search_bar, "field 'searchBar' and method 'onViewClicked'");
    target.searchBar = Utils.castView(view, sansec.saas.R.id.search_bar, "field 'searchBar'", LinearLayout.class);
    view2131299167 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding the click to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iocDataLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.ioc_data_layout, "field 'iocDataLayout'", LinearLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", RollPagerView.class);
    // The four counter tiles are not stored in the holder. They are bound only so their clicks
    // reach onViewClicked.
    view2131300279 = Utils.findRequiredView(source, com.belrebex.uban.R.id.vision_layout, "method 'onViewClicked'");
    view2131300279.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131298874 = Utils.findRequiredView(source, com.belrebex.uban.R.id.redlight_layout, "method 'onViewClicked'");
    view2131298874.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131300310 = Utils.findRequiredView(source, com.belrebex.uban.R.id.warn_layout, "method 'onViewClicked'");
    view2131300310.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131297161 = Utils.findRequiredView(source, com.belrebex.uban.R.id.deal_layout, "method 'onViewClicked'");
    view2131297161.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131297531 = Utils.findRequiredView(source, com.belrebex.uban.R.id.fi_voice, "method 'onViewClicked'");
    view2131297531.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DztTopBarViewHolder target = this.target;
    // Calling unbind a second time throws instead of failing on the already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.tvNumVision = null;
    target.tvNumRedlight = null;
    target.tvNumWarn = null;
    target.tvNumDeal = null;
    target.searchBar = null;
    target.iocDataLayout = null;
    target.bannerView = null;

    // Removing the listeners ends the anonymous classes' hold on the cleared target, so the views
    // no longer keep the holder alive.
    view2131299167.setOnClickListener(null);
    view2131299167 = null;
    view2131300279.setOnClickListener(null);
    view2131300279 = null;
    view2131298874.setOnClickListener(null);
    view2131298874 = null;
    view2131300310.setOnClickListener(null);
    view2131300310 = null;
    view2131297161.setOnClickListener(null);
    view2131297161 = null;
    view2131297531.setOnClickListener(null);
    view2131297531 = null;

    // The superclass is cleaned up last, mirroring the constructor where it was bound first.
    super.unbind();
  }
}
