/*
 * Finds each view the select-department-and-members screen uses, by id, under a root view and
 * stores it in the matching field of the activity; unbind later sets every one of those fields
 * back to null. The lookups use ids from several R classes, so each field works only if that id is
 * present in the layout the activity inflated. A missing view or a view of the wrong type makes
 * the constructor fail with an exception whose message includes the quoted field description.
 */
package com.belrebex.qoffice.biz.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.push.R;

public class SelectDepAndUserActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards, which is how a second unbind is
     * detected.
     */
    private SelectDepAndUserActivity target;

    @UiThread
    public SelectDepAndUserActivity_ViewBinding(
            SelectDepAndUserActivity target) {
        // The decor view is the window's root, so the activity's content view must already be set
        // when this runs, or no id will be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectDepAndUserActivity_ViewBinding(SelectDepAndUserActivity target,
                                                View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'",
                FontIcon.class);
        target.title = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'title'",
                TextView.class);
        target.rightTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.right_tv, "field 'rightTv'",
                TextView.class);
        target.depsNameTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.deps_name_tv, "field 'depsNameTv'",
                TextView.class);
        target.depsNumTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.deps_num_tv, "field 'depsNumTv'",
                TextView.class);
        target.depSelectLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.dep_select_layout, "field 'depSelectLayout'",
                LinearLayout.class);
        target.member1AvatarView = Utils.findRequiredViewAsType(source, R.id.member1_avatar_view, "field 'member1AvatarView'",
                AvatarImageView.class);
        target.member2AvatarView = Utils.findRequiredViewAsType(source, R.id.member2_avatar_view, "field 'member2AvatarView'",
                AvatarImageView.class);
        target.member3AvatarView = Utils.findRequiredViewAsType(source, R.id.member3_avatar_view, "field 'member3AvatarView'",
                AvatarImageView.class);
        target.membersCountTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.members_count_tv, "field 'membersCountTv'",
                TextView.class);

        // Both selection layouts are stored as plain LinearLayouts; no click listeners are
        // attached here, so unbind has nothing to detach.
        target.membersSelectLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.members_select_layout, "field 'membersSelectLayout'",
                LinearLayout.class);
        target.confirmTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'confirmTv'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectDepAndUserActivity target = this.target;
        // Unbinding twice is treated as a usage error rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, so the object no longer points at the activity even
        // though the view fields are cleared afterwards.
        this.target = null;

        target.back = null;
        target.title = null;
        target.rightTv = null;
        target.depsNameTv = null;
        target.depsNumTv = null;
        target.depSelectLayout = null;
        target.member1AvatarView = null;
        target.member2AvatarView = null;
        target.member3AvatarView = null;
        target.membersCountTv = null;
        target.membersSelectLayout = null;
        target.confirmTv = null;
    }
}
