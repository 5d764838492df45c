/*
 * Wires a GroupMemberActivity to its layout. The two-argument constructor looks up each required
 * view under a root view, stores it in the activity's fields, and attaches debounced click
 * handlers that call the activity's methods. unbind later reverses all of this. The one-argument
 * constructor supplies the window's decor view as that root. The five view fields keep the clicked
 * views so unbind can remove their listeners, and a binding can be unbound only once.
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

public class GroupMemberActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private GroupMemberActivity target;

  /**
   * Holds the search view so unbind can clear its click listener; the other view fields below do
   * the same for the delete, back, add and detail views.
   */
  private View view2131299164;

  private View view2131297845;

  private View view2131296550;

  private View view2131296335;

  private View view2131298277;

  @UiThread
  public GroupMemberActivity_ViewBinding(GroupMemberActivity target) {
    // Uses the whole window as the search root, so this form works only after the activity's
    // content view is set; otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMemberActivity_ViewBinding(final GroupMemberActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView call throws if the id is absent under source; the quoted text only
    // names the field or method in that error message.
    target.mListViewLayout = Utils.findRequiredView(source, R.id.list_layout, "field 'mListViewLayout'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    // This view is both a field and a click target, so it goes into a local for the listener and
    // into a field for unbind.
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearchView' and method 'clickSearch'");
    target.mSearchView = view;
    view2131299164 = view;
    // DebouncingOnClickListener drops a click that follows another before the main thread has
    // moved on, so a fast double tap runs clickSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    // Ids here come from several resource classes, and all must exist in the layout given as
    // source.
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
    view = Utils.findRequiredView(source, sansec.saas.R.id.add, "field 'mAddView' and method 'addMember'");
    target.mAddView = view;
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.look_detail, "field 'mContactView' and method 'clickContact'");
    // castView checks that the view already found is a TextView before storing it, since this view
    // is both a typed field and a click target.
    target.mContactView = Utils.castView(view, R.id.look_detail, "field 'mContactView'", TextView.class);
    view2131298277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContact();
      }
    });
    // The back view has no field in the activity and only its listener is bound, so it is kept
    // solely in view2131296550.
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
    GroupMemberActivity target = this.target;
    // Rejects a second unbind; target is cleared before the fields, so any later call fails here.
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
    target.mAddView = null;
    target.mContactView = null;

    // Detaching the listeners drops the anonymous handlers, which hold the activity, so views that
    // outlive it do not keep it alive.
    view2131299164.setOnClickListener(null);
    view2131299164 = null;
    view2131297845.setOnClickListener(null);
    view2131297845 = null;
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131298277.setOnClickListener(null);
    view2131298277 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
  }
}
