/*
 * Connects a CreateGroupActivity to its views. The constructor finds each required view under the
 * given root and stores typed references in the activity's fields. It gives every clickable view a
 * debounced listener that forwards to the activity's single onViewClicked(View), which tells the
 * sources apart by the view it receives. Click-only views are also kept in this object's fields so
 * that unbind() can detach their listeners. unbind() may run only once after construction, and it
 * clears both the activity's fields and the listeners.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.textview.NoneEmojiEditText;
import com.belrebex.uban.R;

public class CreateGroupActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here means the bindings are already cleared.
   */
  private CreateGroupActivity target;

  /**
   * These views are held only so unbind can remove their click listeners; the group type layout,
   * submit and back views have no matching field on the activity.
   */
  private View groupAllLayoutView;
  private View avatarLayoutView;
  private View addNewMemberView;
  private View deleteMemberView;
  private View groupTypeLayoutView;
  private View submitView;
  private View backView;

  @UiThread
  public CreateGroupActivity_ViewBinding(CreateGroupActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupActivity_ViewBinding(final CreateGroupActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text only names the
    // field in that error.
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", NoneEmojiEditText.class);
    // A view that is both a field and a click target is found once and then cast, so the listener
    // sits on the same instance that the activity holds.
    view = Utils.findRequiredView(source, R.id.group_all_layout, "field 'groupAllLayout' and method 'onViewClicked'");
    target.groupAllLayout = Utils.castView(view, R.id.group_all_layout, "field 'groupAllLayout'", TextView.class);
    groupAllLayoutView = view;
    // The debouncing listener drops a second click that arrives before clicks are re-enabled on
    // the main thread, so a double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_layout, "field 'avatarLayout' and method 'onViewClicked'");
    target.avatarLayout = Utils.castView(view, R.id.avatar_layout, "field 'avatarLayout'", LinearLayout.class);
    avatarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_new_member, "field 'addNewMember' and method 'onViewClicked'");
    target.addNewMember = Utils.castView(view, R.id.add_new_member, "field 'addNewMember'", FontIcon.class);
    addNewMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_member, "field 'deleteMember' and method 'onViewClicked'");
    target.deleteMember = Utils.castView(view, R.id.delete_member, "field 'deleteMember'", FontIcon.class);
    deleteMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.groupTypeName = Utils.findRequiredViewAsType(source, R.id.group_type_name, "field 'groupTypeName'", TextView.class);
    target.groupDesc = Utils.findRequiredViewAsType(source, R.id.group_desc, "field 'groupDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_type_layout, "method 'onViewClicked'");
    groupTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id comes from the com.belrebex.push R class, so the bound layout must contain a view
    // with that id.
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'onViewClicked'");
    backView = view;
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
    CreateGroupActivity target = this.target;
    // Clearing target before the work means a second call fails here rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupName = null;
    target.groupAllLayout = null;
    target.avatarLayout = null;
    target.addNewMember = null;
    target.deleteMember = null;
    target.groupTypeName = null;
    target.groupDesc = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // hold the activity and would keep it reachable from the view tree.
    groupAllLayoutView.setOnClickListener(null);
    groupAllLayoutView = null;
    avatarLayoutView.setOnClickListener(null);
    avatarLayoutView = null;
    addNewMemberView.setOnClickListener(null);
    addNewMemberView = null;
    deleteMemberView.setOnClickListener(null);
    deleteMemberView = null;
    groupTypeLayoutView.setOnClickListener(null);
    groupTypeLayoutView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
