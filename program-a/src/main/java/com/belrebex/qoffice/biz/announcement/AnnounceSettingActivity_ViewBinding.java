/*
 * Binds AnnounceSettingActivity's view fields and click handlers to the views under a root view,
 * and undoes this on unbind. The constructor finds each view by id, failing if it is missing or
 * has the wrong type. It then installs debouncing listeners that call selectPerson, preview from
 * two different views, and publish. The four clicked views are kept in fields so that unbind can
 * detach their listeners after clearing every bound field.
 */
package com.belrebex.qoffice.biz.announcement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.push.R;

public class AnnounceSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used as the guard against a second unbind.
     */
    private AnnounceSettingActivity target;

    /**
     * These four fields keep the views that got click listeners, so unbind can remove exactly
     * those listeners.
     */
    private View view2131298356;
    private View view2131296443;
    private View view2131296442;
    private View view2131297769;

    @UiThread
    public AnnounceSettingActivity_ViewBinding(AnnounceSettingActivity target) {
        // Uses the window's decor view as the root, so this must run after the activity's content
        // view exists, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnnounceSettingActivity_ViewBinding(final AnnounceSettingActivity target, View source) {
        this.target = target;

        View view;
        target.member1AvatarView = Utils.findRequiredViewAsType(source, R.id.member1_avatar_view, "field 'member1AvatarView'", AvatarImageView.class);
        target.member2AvatarView = Utils.findRequiredViewAsType(source, R.id.member2_avatar_view, "field 'member2AvatarView'", AvatarImageView.class);
        target.member3AvatarView = Utils.findRequiredViewAsType(source, R.id.member3_avatar_view, "field 'member3AvatarView'", AvatarImageView.class);
        target.membersCountTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.members_count_tv, "field 'membersCountTv'", TextView.class);
        target.addMemberFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.add_member_fi, "field 'addMemberFi'", FontIcon.class);
        // members_layout is both a bound field and a click target, so it is looked up once, cast
        // for the field, and given the selectPerson listener.
        view = Utils.findRequiredView(source, com.belrebex.uban.R.id.members_layout, "field 'membersLayout' and method 'selectPerson'");
        target.membersLayout = Utils.castView(view, com.belrebex.uban.R.id.members_layout, "field 'membersLayout'", LinearLayout.class);
        view2131298356 = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a double tap does not open the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectPerson();
            }
        });
        target.mCoverImage = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.cover_image, "field 'mCoverImage'", SimpleDraweeView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.write_announce_title, "field 'mTitleView'", TextView.class);
        target.mContentView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.write_announce_content, "field 'mContentView'", TextView.class);
        target.mMsgSwitch = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.switch_btn_msg_alert, "field 'mMsgSwitch'", SwitchButton.class);
        target.mWaterSwitch = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.switch_btn_water, "field 'mWaterSwitch'", SwitchButton.class);
        // Both the preview row and the preview view lead to the same preview method.
        view = Utils.findRequiredView(source, com.belrebex.uban.R.id.announce_preview_layout, "method 'preview'");
        view2131296443 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.preview();
            }
        });
        view = Utils.findRequiredView(source, com.belrebex.uban.R.id.announce_preview, "method 'preview'");
        view2131296442 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.preview();
            }
        });
        // A double tap on submit is dropped by the debouncing listener, so it does not start a
        // second round of uploads.
        view = Utils.findRequiredView(source, com.belrebex.base.R.id.ib_submit, "method 'publish'");
        view2131297769 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.publish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AnnounceSettingActivity target = this.target;
        // A second unbind throws instead of failing on the nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.member1AvatarView = null;
        target.member2AvatarView = null;
        target.member3AvatarView = null;
        target.membersCountTv = null;
        target.addMemberFi = null;
        target.membersLayout = null;
        target.mCoverImage = null;
        target.mTitleView = null;
        target.mContentView = null;
        target.mMsgSwitch = null;
        target.mWaterSwitch = null;

        // Clearing the listeners stops the views from keeping references to the activity after
        // unbinding.
        view2131298356.setOnClickListener(null);
        view2131298356 = null;
        view2131296443.setOnClickListener(null);
        view2131296443 = null;
        view2131296442.setOnClickListener(null);
        view2131296442 = null;
        view2131297769.setOnClickListener(null);
        view2131297769 = null;
    }
}
