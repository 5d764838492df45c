/*
 * Fills a header component with a background image, the user's avatar, greeting and department,
 * and up to four count tiles. setPortalComponent sets the background, calls setUserInfo, then asks
 * mPresenter for portal content and fills the tiles from its callback. setUserInfo branches on
 * whether the user is really logged in; when not, tapping the name opens login and runs
 * setUserInfo again once login calls back.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.utils.PersonDetailUtils;
import com.belrebex.qoffice.biz.setting.activity.MyAvatarActivity;
import com.belrebex.uban.Constants;
import com.belrebex.uban.R;

import java.util.List;

public class JctTopUserInfoViewHolder extends BasePortalViewHolder {
    Context mContext;
    @BindView(R.id.sdv_bg)
    SimpleDraweeView sdvBg;
    @BindView(R.id.image_avatar)
    AvatarImageView mAivHeader;
    @BindView(com.belrebex.base.R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_grid)
    TextView tvGrid;
    @BindView(R.id.tv_count1)
    TextView tvCount1;
    @BindView(R.id.data_layout1)
    View dataLayout1;
    @BindView(R.id.tv_count2)
    TextView tvCount2;
    @BindView(R.id.data_layout2)
    View dataLayout2;
    @BindView(R.id.tv_count3)
    TextView tvCount3;
    @BindView(R.id.data_layout3)
    View dataLayout3;
    @BindView(R.id.tv_count4)
    TextView tvCount4;
    @BindView(R.id.data_layout4)
    View dataLayout4;
    /**
     * True until the first avatar load callback, success or not, so setAvaster gets true at most
     * once, and only if that first load succeeded.
     */
    private boolean isCheckAvatar = true;
    private ShapeHintView mHintView;

    public JctTopUserInfoViewHolder(Activity activity, View itemView) {
        super(itemView);
        this.mContext = activity;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setPortalComponent(boolean isRefresh) {

        CommonUtils.setImgUrl(sdvBg, mComponent.getBgImage());

        setUserInfo();
        // Results arrive in a callback; a null result leaves the tiles as they were.
        mPresenter.getPortalContent(mComponent.toAppRequest(), vo -> {
            if (vo == null) {
                return;
            }
            List<ItemDTOVo> items = vo.getItems();

            if (CollectionsUtil.isNotEmpty(items)) {
                TextView[] views = {tvCount1, tvCount2, tvCount3, tvCount4};
                View[] layouts = {dataLayout1, dataLayout2, dataLayout3, dataLayout4};

                for (ItemDTOVo vo1 : items) {
                    // Status 1 to 4 picks the tile at index status - 1, so status 3 fills tvCount3
                    // and dataLayout3; other statuses are ignored, and a later item with the same
                    // status overwrites the text and click action.
                    if (vo1.getStatus() >= 1 && vo1.getStatus() <= 4) {
                        views[vo1.getStatus() - 1].setText("" + vo1.getCount());
                        layouts[vo1.getStatus() - 1].setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                AppCommonUtils.clickPortalItem(mContext, vo1);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs from setPortalComponent and again from the login callback, so each branch sets or
     * clears every click listener it touches, letting the header switch cleanly between logged-out
     * and logged-in states.
     */
    protected void setUserInfo() {
        mAivHeader.setRadius(CommonUtils.dp2px(6));
        if (AccountManager.getInstance().isRealLogin()) {
            final String uid = AccountManager.getInstance().getUserId();
            long currentOrgId = AccountManager.getInstance().getCurrentOrgId();
            final String name = AccountManager.getInstance().getName();
            // The listener runs after the avatar load started below; it reads isCheckAvatar at
            // that time and then sets it to false.
            mAivHeader.setOnImgLoadListener(isSuccess -> {
                if (isSuccess) {
                    PersonDetailUtils.setAvaster(mContext, mAivHeader, isCheckAvatar, currentOrgId, name, Long.valueOf(uid));
                }
                isCheckAvatar = false;
            });
            mAivHeader.setAvatar("", uid);

            tvName.setText("你好，" + AccountManager.getInstance().getName());
            tvName.setOnClickListener(null);

            mAivHeader.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The avatar URL is built from the file base and the user id only when an
                    // avatar is shown; otherwise an empty string is passed on.
                    String avatar = "";
                    if (mAivHeader.hasAvatar()) {
                        String uid = AccountManager.getInstance().getUserId();
                        avatar = Constants.URL_FILE + "sfs/avatar?uid=" + uid;
                    }
                    MyAvatarActivity.startActivity(mContext, avatar);
                }
            });

            // A failing lookup, including a user id that Long.parseLong rejects, shows the same
            // placeholder text as a user without a department name.
            try {
                UserVo vo = DatabaseManager.getInstance().getContactManager().getUserInfo(AccountManager.getInstance().getCurrentOrgId(), Long.parseLong(AccountManager.getInstance().getUserId()));
                if (vo != null && !TextUtils.isEmpty(vo.departName)) {
                    tvGrid.setText(vo.departName);
                } else {
                    tvGrid.setText("暂无网格信息");
                }
            } catch (Exception e) {
                tvGrid.setText("暂无网格信息");
            }
        } else {
            tvName.setText("未登录");
            tvName.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Passing setUserInfo as the callback refreshes this header after login.
                    LoginActivity.startActivity(mContext, () -> setUserInfo());
                }
            });
            // Default avatar with no click action for a logged-out user.
            mAivHeader.setImageResource(R.drawable.default_avatar);
            mAivHeader.setOnClickListener(null);
        }
    }
}
