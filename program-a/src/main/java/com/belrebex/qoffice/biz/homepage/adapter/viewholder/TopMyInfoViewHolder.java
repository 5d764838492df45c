/*
 * Fills the portal's personal header. setPortalComponent sizes and loads the background, then
 * calls setUserInfo, which branches on AccountManager's login state. When logged in, it shows the
 * avatar, a display name and the main account, and it refreshes the nickname from the login
 * manager. When logged out, it shows a login prompt whose taps open LoginActivity and run
 * setUserInfo again from the callback. Each branch resets the views the other branch changes, so
 * the holder can switch state in place.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.protocol.baaslogin.LZUserStatus;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.utils.PersonDetailUtils;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.belrebex.qoffice.biz.setting.activity.MyAvatarActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.Constants;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableObserver;

/***
 * 首页个人信息
 */
public class TopMyInfoViewHolder extends BasePortalViewHolder {

    @BindView(R.id.image_avatar)
    AvatarImageView mAivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.more_right)
    ImageView moreRight;
    @BindView(R.id.sdv_bg)
    SimpleDraweeView sdvBg;
    /**
     * Stays true until the first avatar load result, success or failure, arrives. Only a
     * successful first result hands true to PersonDetailUtils.setAvaster.
     */
    private boolean isCheckAvatar = true;
    protected Activity mContext;

    public TopMyInfoViewHolder(Activity context, View rootView) {
        super(rootView);
        mContext = context;
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void setPortalComponent(boolean show) {
        CommonUtils.setImgUrl(sdvBg, mComponent.getBgImage());
        // The height is truncated to whole pixels: a 1080-pixel screen gives 561.6, so 561.
        // Setting both the minimum and the layout height fixes the background at that size.
        int minHeight = (int) (CommonUtils.getScreenWidth(mContext) * 0.52);
        sdvBg.setMinimumHeight(minHeight);
        sdvBg.getLayoutParams().height = minHeight;
        setUserInfo();
    }

    protected void setUserInfo() {
        if (AccountManager.getInstance().isRealLogin()) {
            String uid = AccountManager.getInstance().getUserId();

            final long orgId = AccountManager.getInstance().getCurrentOrgId();
            final String userName = AccountManager.getInstance().getName();
            // The listener is set before setAvatar starts the load, so that load's result reaches
            // it. Long.valueOf throws NumberFormatException unless uid is a decimal number string.
            mAivHeader.setOnImgLoadListener(success -> {
                if (success) {
                    PersonDetailUtils.setAvaster(mContext, mAivHeader, isCheckAvatar, orgId, userName, Long.valueOf(uid));
                }
                isCheckAvatar = false;
            });
            mAivHeader.setRadius(0);
            mAivHeader.setAvatar("", uid);
            // The name falls back from getUserName to getName and then to the phone. For example,
            // with both names empty, the phone number is shown.
            String name = AccountManager.getInstance().getUserName();
            if (TextUtils.isEmpty(name)) {
                name = userName;
            }
            if (TextUtils.isEmpty(name)) {
                name = AccountManager.getInstance().getPhone();
            }
            // These lines undo the logged-out look: they hide the arrow, change the text size from
            // 24 to 18 and drop the login handler on the name.
            moreRight.setVisibility(View.GONE);
            tvName.setText(name);
            tvName.setTextSize(18);
            tvName.setOnClickListener(null);

            mAivHeader.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The URL is built at tap time from the current user id, and only if the view
                    // holds an avatar. Otherwise the avatar screen gets an empty string.
                    String avatarUrl = "";
                    if (mAivHeader.hasAvatar()) {
                        String currentUid = AccountManager.getInstance().getUserId();
                        avatarUrl = Constants.URL_FILE + "sfs/avatar?uid=" + currentUid;
                    }
                    MyAvatarActivity.startActivity(mContext, avatarUrl);
                }
            });

            tvNumber.setVisibility(View.VISIBLE);
            tvNumber.setText("账号：" + AccountManager.getInstance().getMainAccount());

            // A non-empty nickname replaces the fallback name on screen and is saved through
            // setUserName. Errors are ignored and leave the fallback shown.
            ServiceManager.getInstance().getLoginManager().checkLZUserState(AccountManager.getInstance().getPhone())
                    .compose(TransformUtils.schedule()).subscribeWith(new DisposableObserver<LZUserStatus>() {
                @Override
                public void onNext(LZUserStatus lzUserStatus) {
                    if (lzUserStatus != null && !TextUtils.isEmpty(lzUserStatus.getNickname())) {
                        AccountManager.getInstance().setUserName(lzUserStatus.getNickname());
                        tvName.setText(lzUserStatus.getNickname());
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            moreRight.setVisibility(View.VISIBLE);
            tvName.setText("去登录");
            tvName.setTextSize(24);
            tvName.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Running setUserInfo from the callback redraws the header in whichever state
                    // AccountManager then reports.
                    LoginActivity.startActivity(mContext, () -> {
                        setUserInfo();
                    });
                }
            });
            moreRight.setOnClickListener(v -> {
                LoginActivity.startActivity(mContext, () -> {
                    setUserInfo();
                });
            });

            // The default avatar replaces any earlier user image, and the account line is hidden
            // and emptied.
            mAivHeader.setImageResource(R.drawable.default_avatar);
            mAivHeader.setOnClickListener(null);
            tvNumber.setVisibility(View.GONE);
            tvNumber.setText("");
            mAivHeader.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    LoginActivity.startActivity(mContext, () -> {
                        setUserInfo();
                    });
                }
            });
        }
    }

    @OnClick(R.id.fi_setting)
    public void onViewClicked() {
        SettingActivity.startActivity(mContext);
    }
}
