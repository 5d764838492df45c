/*
 * Fills the header of the "my" page with the logged-in user's avatar, name and account, or with a
 * sign-in prompt when the user is not really logged in. setPortalComponent just calls setUserInfo,
 * which also reruns as the login callback after sign-in. For a logged-in user, the name comes
 * first from local account data and is then replaced by a nickname fetched asynchronously, which
 * is also saved back to AccountManager.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.protocol.baaslogin.LZUserStatus;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.utils.PersonDetailUtils;
import com.belrebex.qoffice.biz.setting.activity.MyAvatarActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.Constants;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableObserver;

/**
 * 我的模块：个人信息
 */
public class MyInfoViewHolder extends BasePortalViewHolder {
    @BindView(R.id.image_avatar)
    AvatarImageView mAivHeader;
    @BindView(com.belrebex.base.R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_number)
    TextView tvNumber;

    protected Activity mContext;
    /**
     * True only until the first image-load result arrives, so only that first successful load
     * passes true to setAvaster.
     */
    private boolean isCheckAvatar = true; // 是否检查是不是默认头像


    public MyInfoViewHolder(Activity context, View containerView) {
        super(containerView);
        mContext = context;
        ButterKnife.bind(this, containerView);
    }

    @Override
    public void setPortalComponent(boolean isReload) {
        setUserInfo();
    }

    protected void setUserInfo() {
        // Each branch resets the listeners and visibility the other branch sets, because the same
        // views are reused across login states.
        if (AccountManager.getInstance().isRealLogin()) {
            String uid = AccountManager.getInstance().getUserId();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            String contactName = AccountManager.getInstance().getName();

            // Registered before setAvatar so that the coming load result is seen; uid is parsed as
            // a long for setAvaster.
            mAivHeader.setOnImgLoadListener(isSuccess -> {
                if (isSuccess) {
                    PersonDetailUtils.setAvaster(mContext, mAivHeader, isCheckAvatar, orgId, contactName, Long.valueOf(uid));
                }
                isCheckAvatar = false;
            });
            mAivHeader.setRadius(0);
            mAivHeader.setAvatar("", uid);

            // Falls back from the user name to the contact name, then to the phone number.
            String name = AccountManager.getInstance().getUserName();
            if (TextUtils.isEmpty(name)) {
                name = contactName;
            }

            if (TextUtils.isEmpty(name)) {
                name = AccountManager.getInstance().getPhone();
            }
            tvName.setText(name);
            // Removes the login click handler that a logged-out pass may have left.
            tvName.setOnClickListener(null);
            mAivHeader.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Opens the avatar screen with the avatar file URL only when an avatar is
                    // present, and with an empty URL otherwise.
                    String url = "";
                    if (mAivHeader.hasAvatar()) {
                        String uid = AccountManager.getInstance().getUserId();
                        url = Constants.URL_FILE + "sfs/avatar?uid=" + uid;
                    }
                    MyAvatarActivity.startActivity(mContext, url);
                }
            });

            tvNumber.setVisibility(View.VISIBLE);
            tvNumber.setText("账号：" + AccountManager.getInstance().getMainAccount());

            // 获取名称
            ServiceManager.getInstance().getLoginManager().checkLZUserState(AccountManager.getInstance().getPhone())
                    .compose(TransformUtils.schedule())
                    .subscribeWith(new DisposableObserver<LZUserStatus>() {
                        // Only a non-empty nickname replaces the shown name, and it is also stored
                        // as the user name for later passes.
                        @Override
                        public void onNext(LZUserStatus lzUserStatus) {
                            if (lzUserStatus != null && !TextUtils.isEmpty(lzUserStatus.getNickname())) {
                                AccountManager.getInstance().setUserName(lzUserStatus.getNickname());
                                tvName.setText(lzUserStatus.getNickname());
                            }
                        }

                        // Errors are ignored, leaving the locally derived name on screen.
                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        } else {
            // Tapping the prompt opens login, whose callback reruns setUserInfo to refresh the
            // header.
            tvName.setText("未登录");
            tvName.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    LoginActivity.startActivity(mContext, () -> setUserInfo());
                }
            });
            // Resets the avatar to the default image and disables its click, then hides and clears
            // the account line.
            mAivHeader.setImageResource(R.drawable.default_avatar);
            mAivHeader.setOnClickListener(null);
            tvNumber.setVisibility(View.GONE);
            tvNumber.setText("");
        }

    }
}
