/*
 * Connects the twelve view fields of JctTopUserInfoViewHolder to views in its item layout and
 * releases them on unbind; ButterKnife.bind in that holder finds this class by its name. Besides
 * the header views it binds the four count texts and four tile layouts that the holder indexes by
 * status; mContext, isCheckAvatar and mHintView are not touched.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.uban.R;

public class JctTopUserInfoViewHolder_ViewBinding implements Unbinder {
    private JctTopUserInfoViewHolder target;

    @UiThread
    public JctTopUserInfoViewHolder_ViewBinding(JctTopUserInfoViewHolder target, View source) {
        this.target = target;

        // Each typed lookup throws if the id is missing or the view has another type; tvName comes
        // from the base module's R while all the others use this module's R.
        target.sdvBg = Utils.findRequiredViewAsType(source, R.id.sdv_bg, "field 'sdvBg'", SimpleDraweeView.class);
        target.mAivHeader = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'mAivHeader'", AvatarImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvGrid = Utils.findRequiredViewAsType(source, R.id.tv_grid, "field 'tvGrid'", TextView.class);
        target.tvCount1 = Utils.findRequiredViewAsType(source, R.id.tv_count1, "field 'tvCount1'", TextView.class);
        // Tile layouts are bound as plain View, so any view type with that id is accepted.
        target.dataLayout1 = Utils.findRequiredView(source, R.id.data_layout1, "field 'dataLayout1'");
        target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.tv_count2, "field 'tvCount2'", TextView.class);
        target.dataLayout2 = Utils.findRequiredView(source, R.id.data_layout2, "field 'dataLayout2'");
        target.tvCount3 = Utils.findRequiredViewAsType(source, R.id.tv_count3, "field 'tvCount3'", TextView.class);
        target.dataLayout3 = Utils.findRequiredView(source, R.id.data_layout3, "field 'dataLayout3'");
        target.tvCount4 = Utils.findRequiredViewAsType(source, R.id.tv_count4, "field 'tvCount4'", TextView.class);
        target.dataLayout4 = Utils.findRequiredView(source, R.id.data_layout4, "field 'dataLayout4'");
    }

    @Override
    @CallSuper
    public void unbind() {
        JctTopUserInfoViewHolder target = this.target;
        // Unbinding twice throws because target is nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this every bound field is null, so holder methods that touch these views must not
        // run after unbind.
        target.sdvBg = null;
        target.mAivHeader = null;
        target.tvName = null;
        target.tvGrid = null;
        target.tvCount1 = null;
        target.dataLayout1 = null;
        target.tvCount2 = null;
        target.dataLayout2 = null;
        target.tvCount3 = null;
        target.dataLayout3 = null;
        target.tvCount4 = null;
        target.dataLayout4 = null;
    }
}
