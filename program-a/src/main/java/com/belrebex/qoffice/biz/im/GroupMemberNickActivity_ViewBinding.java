/*
 * Binds a GroupMemberNickActivity to its layout. Views are looked up by id under a root, stored in
 * the activity's annotated fields, and the search, delete and back views get debounced handlers
 * that call clickSearch, clickDelete and clickBack. unbind clears every field and detaches those
 * three listeners, and it may run only once per binding. The one-argument constructor uses the
 * window's decor view as the root.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.uban.R;

public class GroupMemberNickActivity_ViewBinding implements Unbinder {
  private GroupMemberNickActivity target;

  /**
   * Kept only so unbind can detach the search view's listener; view2131297845 and view2131296550
   * do the same for the delete and back views.
   */
  private View view2131299164;

  private View view2131297845;

  private View view2131296550;

  @UiThread
  public GroupMemberNickActivity_ViewBinding(GroupMemberNickActivity target) {
    // The decor view covers the whole window, so the activity's layout must already be set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMemberNickActivity_ViewBinding(final GroupMemberNickActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under source; the quoted text only labels that
    // error.
    target.mListViewLayout = Utils.findRequiredView(source, R.id.list_layout, "field 'mListViewLayout'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearchView' and method 'clickSearch'");
    target.mSearchView = view;
    view2131299164 = view;
    // Debounced so a rapid repeat click does not call clickSearch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    target.mSearchText = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.et_search, "field 'mSearchText'", EditText.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.img_delete, "field 'mSearchDeleteView' and method 'clickDelete'");
    target.mSearchDeleteView = view;
    view2131297845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
    target.mSearchLayout = Utils.findRequiredView(source, R.id.et_search_layout, "field 'mSearchLayout'");
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_listView, "field 'mSearchListView'", ListView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'mTitleView'", TextView.class);
    target.mLetterView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.letter, "field 'mLetterView'", LetterView.class);
    target.noResultView = Utils.findRequiredView(source, com.belrebex.base.R.id.no_result_view, "field 'noResultView'");
    target.noResultTV = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_no_result, "field 'noResultTV'", TextView.class);
    // The back view fills no field and is bound only for its click handler.
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'clickBack'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMemberNickActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeat call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListViewLayout = null;
    target.mListView = null;
    target.mSearchView = null;
    target.mSearchText = null;
    target.mSearchDeleteView = null;
    target.mSearchLayout = null;
    target.mSearchListView = null;
    target.mTitleView = null;
    target.mLetterView = null;
    target.noResultView = null;
    target.noResultTV = null;

    // Removing the listeners drops the handlers that hold the activity.
    view2131299164.setOnClickListener(null);
    view2131299164 = null;
    view2131297845.setOnClickListener(null);
    view2131297845 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
  }
}
