/*
 * Assigns SearchActivity's view fields from views in its layout. No listeners are installed here,
 * so binding only sets fields and unbinding only clears them. Construction must happen after the
 * layout is inflated, because every lookup is required. unbind nulls each of the seventeen fields
 * it set and may run only once. After unbind, the activity must not use these fields, since they
 * are null.
 */
package com.belrebex.qoffice.biz.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.component.widget.AutoLoadListView;
import com.belrebex.core.widget.tagview.FlowLayoutIconView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root, so lookups cover everything set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // The ids come from two R classes, com.belrebex.base.R and com.belrebex.uban.R. Every one must
    // resolve to a view in the inflated layout, or construction throws.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // Lookups that pass a class check the view's type. If the view at the id is of another class,
    // the lookup throws rather than returning it.
    target.mContactHistoryFlowLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.flow_user_history, "field 'mContactHistoryFlowLayout'", FlowLayoutIconView.class);
    target.mAppHistoryFlowLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.flow_app_history, "field 'mAppHistoryFlowLayout'", FlowLayoutIconView.class);
    // Lookups without a class argument assign a plain View, so no type check is made for these
    // fields.
    target.historyView = Utils.findRequiredView(source, com.belrebex.uban.R.id.sv_history_layout, "field 'historyView'");
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'editText'", EditText.class);
    target.noHistoryTv = Utils.findRequiredView(source, com.belrebex.uban.R.id.no_history_tv, "field 'noHistoryTv'");
    target.noResultTV = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'noResultTV'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.global_search_listview, "field 'listView'", AutoLoadListView.class);
    target.deleteImg = Utils.findRequiredView(source, R.id.img_delete, "field 'deleteImg'");
    target.noResultView = Utils.findRequiredView(source, R.id.no_result_view, "field 'noResultView'");
    target.hintScrollView = Utils.findRequiredView(source, com.belrebex.uban.R.id.sv_search_hint, "field 'hintScrollView'");
    target.clearBtn = Utils.findRequiredView(source, com.belrebex.uban.R.id.clear_btn, "field 'clearBtn'");
    target.mContactView = Utils.findRequiredView(source, com.belrebex.uban.R.id.contact_update_layout, "field 'mContactView'");
    target.noResultFixText = Utils.findRequiredView(source, com.belrebex.uban.R.id.no_result_fix, "field 'noResultFixText'");
    target.searchFindView = Utils.findRequiredView(source, com.belrebex.uban.R.id.linear_search_find, "field 'searchFindView'");
    target.searchFindList = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.search_find_list, "field 'searchFindList'", RecyclerView.class);
    target.ivSearch = Utils.findRequiredView(source, com.belrebex.uban.R.id.iv_voice, "field 'ivSearch'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a second call fail the check above.
    this.target = null;

    // The fields cleared here match those set in the constructor one for one. A view added there
    // needs a matching line here, or the activity keeps a reference to it after unbind.
    target.tabLayout = null;
    target.mContactHistoryFlowLayout = null;
    target.mAppHistoryFlowLayout = null;
    target.historyView = null;
    target.editText = null;
    target.noHistoryTv = null;
    target.noResultTV = null;
    target.listView = null;
    target.deleteImg = null;
    target.noResultView = null;
    target.hintScrollView = null;
    target.clearBtn = null;
    target.mContactView = null;
    target.noResultFixText = null;
    target.searchFindView = null;
    target.searchFindList = null;
    target.ivSearch = null;
  }
}
