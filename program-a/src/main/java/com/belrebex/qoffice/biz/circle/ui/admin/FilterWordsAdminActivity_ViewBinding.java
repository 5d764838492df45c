/*
 * Connects FilterWordsAdminActivity's annotated fields and click methods to its views. The
 * constructor finds word_list and tv_word_count by id, casts them and stores them in the activity,
 * then attaches debouncing click listeners on add_layout and back that call addWord and clickBack.
 * unbind reverses all of this and works only once.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class FilterWordsAdminActivity_ViewBinding implements Unbinder {
  private FilterWordsAdminActivity target;

  private View view7f090068;

  private View view7f090126;

  @UiThread
  public FilterWordsAdminActivity_ViewBinding(FilterWordsAdminActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterWordsAdminActivity_ViewBinding(final FilterWordsAdminActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the view is missing or has another type, and the description string
    // names the field in that error.
    target.mWordList = Utils.findRequiredViewAsType(source, R.id.word_list, "field 'mWordList'", RecyclerView.class);
    target.mTvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'mTvWordCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_layout, "method 'addWord'");
    // Kept so unbind can remove the listener later.
    view7f090068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addWord();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'clickBack'");
    view7f090126 = view;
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
    FilterWordsAdminActivity target = this.target;
    // A second call finds target already nulled by the first and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWordList = null;
    target.mTvWordCount = null;

    // Clearing the listeners drops their references to the activity.
    view7f090068.setOnClickListener(null);
    view7f090068 = null;
    view7f090126.setOnClickListener(null);
    view7f090126 = null;
  }
}
