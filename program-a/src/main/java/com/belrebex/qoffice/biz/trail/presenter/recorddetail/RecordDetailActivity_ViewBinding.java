/*
 * Binds the record-detail activity's view fields to views looked up by id in the layout, and
 * routes clicks on five views to activity methods. The one-argument constructor uses the window's
 * decor view as the lookup root; the two-argument one does the work. Each required lookup throws
 * if its id is absent or the view has a different type, so the layout must contain every id used
 * here. unbind later clears every field and click listener, and it may run only once per binding.
 */
package com.belrebex.qoffice.biz.trail.presenter.recorddetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.uban.R;

public class RecordDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private RecordDetailActivity target;

  /**
   * The five clickable views are kept here only so unbind can detach their listeners; other views
   * are reached through the target's fields.
   */
  private View viewSource;
  private View viewSource1;
  private View viewSource2;
  private View viewSource3;
  private View viewSource4;

  @UiThread
  public RecordDetailActivity_ViewBinding(RecordDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordDetailActivity_ViewBinding(final RecordDetailActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the exception message when the lookup fails.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mTxtStartTime = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'mTxtStartTime'", TextView.class);
    target.mTxtStartAddress = Utils.findRequiredViewAsType(source, R.id.txt_start_address, "field 'mTxtStartAddress'", TextView.class);
    target.mTxtEndTime = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'mTxtEndTime'", TextView.class);
    target.mTxtEndAddress = Utils.findRequiredViewAsType(source, R.id.txt_end_address, "field 'mTxtEndAddress'", TextView.class);
    target.mTxtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'mTxtDistance'", TextView.class);
    target.mTxtConsumeTime = Utils.findRequiredViewAsType(source, R.id.txt_consume_time, "field 'mTxtConsumeTime'", TextView.class);
    // Looked up once and then cast, so the same instance is stored in the field and gets the
    // listener below.
    view = Utils.findRequiredView(source, R.id.btn_share_to_chat, "field 'mTxtShareToChat' and method 'shareToChat'");
    target.mTxtShareToChat = Utils.castView(view, R.id.btn_share_to_chat, "field 'mTxtShareToChat'", TextView.class);
    viewSource = view;
    // The debouncing listener ignores further clicks until the current one is handled, so a quick
    // double tap calls shareToChat once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToChat(p0);
      }
    });
    // This id comes from the base module's resource class, not the app's.
    target.mRlContainer = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    target.mTxtAbnormalClose = Utils.findRequiredViewAsType(source, R.id.txt_abnormal_close, "field 'mTxtAbnormalClose'", TextView.class);
    target.mTxtCrossDay = Utils.findRequiredViewAsType(source, R.id.txt_cross_day, "field 'mTxtCrossDay'", TextView.class);
    target.mSvPositionContainer = Utils.findRequiredViewAsType(source, R.id.sv_position_container, "field 'mSvPositionContainer'", ScrollView.class);
    target.mLlTimeAddressContainer = Utils.findRequiredViewAsType(source, R.id.ll_time_address_container, "field 'mLlTimeAddressContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_refresh, "field 'mLlRefresh' and method 'refresh'");
    target.mLlRefresh = Utils.castView(view, R.id.ll_refresh, "field 'mLlRefresh'", LinearLayout.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, refresh takes no view argument.
        target.refresh();
      }
    });
    target.mLlCount = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'mLlCount'", LinearLayout.class);
    target.mTitleTopBar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.title_layout, "field 'mTitleTopBar'", TitleTopBar.class);
    // The zoom-in, zoom-out and reset buttons share one handler and get no fields; the clicked
    // view is passed so the handler can tell them apart by id.
    view = Utils.findRequiredView(source, R.id.btn_zoom_big, "method 'mapBtnOnClick'");
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapBtnOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoom_small, "method 'mapBtnOnClick'");
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapBtnOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset_location, "method 'mapBtnOnClick'");
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapBtnOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordDetailActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mTxtStartTime = null;
    target.mTxtStartAddress = null;
    target.mTxtEndTime = null;
    target.mTxtEndAddress = null;
    target.mTxtDistance = null;
    target.mTxtConsumeTime = null;
    target.mTxtShareToChat = null;
    target.mRlContainer = null;
    target.mTxtAbnormalClose = null;
    target.mTxtCrossDay = null;
    target.mSvPositionContainer = null;
    target.mLlTimeAddressContainer = null;
    target.mLlRefresh = null;
    target.mLlCount = null;
    target.mTitleTopBar = null;

    // Detaching matters because each listener captures the activity, so a click after unbind would
    // otherwise still reach it.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
  }
}
