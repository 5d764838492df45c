/*
 * Connects CloudAddressBookActivity's fields to views looked up under a source view, and routes
 * clicks on back, edit, save and delete to onBack, edit, save and delete. The constructor needs
 * the activity's layout already in place, because every lookup requires its view to exist; unbind
 * later releases the fields and listeners.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.letter.LetterView;

import sansec.saas.R;

public class CloudAddressBookActivity_ViewBinding implements Unbinder {
  private CloudAddressBookActivity target;

  /**
   * These four fields keep the back, edit, save and delete views, in that order, so unbind can
   * remove their click listeners.
   */
  private View view2131296550;

  private View view2131297317;

  private View view2131299085;

  private View view2131297172;

  /**
   * The one-argument form searches the activity window's decor view for every id.
   */
  @UiThread
  public CloudAddressBookActivity_ViewBinding(CloudAddressBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudAddressBookActivity_ViewBinding(final CloudAddressBookActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is missing or has the wrong type, and the quoted text
    // names the field in that error.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "field 'mBackView' and method 'onBack'");
    target.mBackView = view;
    view2131296550 = view;
    // DebouncingOnClickListener from ButterKnife turns rapid repeated taps into a single onBack
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.mCountView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.contact_desc, "field 'mCountView'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.edit, "field 'mEditView' and method 'edit'");
    // The edit view is both a field and a click target, so it is found once and then cast to
    // TextView.
    target.mEditView = Utils.castView(view, com.belrebex.uban.R.id.edit, "field 'mEditView'", TextView.class);
    view2131297317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    target.mEditLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.edit_layout, "field 'mEditLayout'");
    target.mListView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.contacts_listview, "field 'mListView'", ListView.class);
    target.mLetterView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.letter, "field 'mLetterView'", LetterView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.emptyview, "field 'emptyView'", StandardEmptyView.class);
    // Save and delete have click handlers but no fields in the activity.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.save, "method 'save'");
    view2131299085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.delete, "method 'delete'");
    view2131297172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudAddressBookActivity target = this.target;
    // Nulling target first makes a second unbind throw. Afterwards the binding holds neither the
    // activity nor any listener on the four views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mBackView = null;
    target.mCountView = null;
    target.mEditView = null;
    target.mEditLayout = null;
    target.mListView = null;
    target.mLetterView = null;
    target.emptyView = null;

    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131297317.setOnClickListener(null);
    view2131297317 = null;
    view2131299085.setOnClickListener(null);
    view2131299085 = null;
    view2131297172.setOnClickListener(null);
    view2131297172 = null;
  }
}
