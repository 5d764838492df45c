/*
 * Shows the signed-in user's avatar, name and sex on a portal card, or a login prompt when nobody
 * is signed in. Each bind calls setUserInfo, which reads the account from AccountManager. For a
 * signed-in user, getInfo first shows the sex cached in preferences and then replaces it with a
 * value fetched on an IO thread and delivered on the main thread; if the fetch fails, it falls
 * back to the local contact database. In the signed-out state, tapping the name passes setUserInfo
 * to the login screen as a callback.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.MySelfDetailActivity;
import com.belrebex.qoffice.biz.persondetail.utils.PersonDetailUtils;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class UserInfoViewHolder extends BasePortalViewHolder {

    private Context mContext;
    @BindView(R.id.image_avatar)
    AvatarImageView mAivHeader;
    @BindView(com.belrebex.base.R.id.tv_name)
    TextView tvName;
    @BindView(com.belrebex.base.R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_edit)
    TextView tvEdit;

    private ShapeHintView mHintView;

    /**
     * True only until the first avatar load callback runs, so only that first call to
     * PersonDetailUtils.setAvaster receives true.
     */
    private boolean isCheckAvatar = true;

    public UserInfoViewHolder(Activity context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setPortalComponent(boolean showAll) {
        setUserInfo();
    }

    protected void setUserInfo() {
        mAivHeader.setRadius(CommonUtils.dp2px(6));
        if (AccountManager.getInstance().isRealLogin()) {
            String userId = AccountManager.getInstance().getUserId();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            String userName = AccountManager.getInstance().getName();
            // The listener reacts to the setAvatar call below: after a successful load it hands
            // the org and user ids to setAvaster, and after any load it clears isCheckAvatar.
            mAivHeader.setOnImgLoadListener(aBoolean -> {
                if (aBoolean) {
                    PersonDetailUtils.setAvaster(mContext, mAivHeader, isCheckAvatar, orgId, userName, Long.valueOf(userId));
                }
                isCheckAvatar = false;
            });
            mAivHeader.setAvatar("", userId);

            tvName.setText(AccountManager.getInstance().getName());
            // Removes the login listener that an earlier signed-out bind may have left on the name
            // view.
            tvName.setOnClickListener(null);
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    MySelfDetailActivity.startActivity(mContext);
                }
            });
            getInfo();
        } else {
            tvName.setText("未登录");
            tvName.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // The callback re-runs setUserInfo, which redraws the card for the account as
                    // it stands at that time.
                    LoginActivity.startActivity(mContext, () -> setUserInfo());
                }
            });
            // Clears the texts and hides the edit link, so nothing from an earlier signed-in bind
            // stays visible.
            mAivHeader.setImageResource(R.drawable.default_avatar);
            tvPhone.setText("");
            tvNumber.setText("");
            tvEdit.setVisibility(View.GONE);
        }
    }

    private void getInfo() {
        // Shows the cached value at once, treating a missing key as 0, before the remote result
        // arrives.
        int sex = SharePrefsManager.getInstance().getInt("SEX2", 0);

        tvNumber.setText(PersonDetailUtils.getSexString(sex + ""));


        ServiceManager.getInstance().getUserProficeCenterManager().getBirthdayAndSex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String[]>() {
                    @Override
                    public void onError(Throwable e) {
                        try {
                            // When the fetch fails, this reads the user's contact record; sex 0
                            // shows 女 and any other value shows 男. A non-numeric user id makes
                            // parseLong throw, which lands in the catch and blanks the field.
                            UserVo info = DatabaseManager.getInstance().getContactManager().getUserInfo(AccountManager.getInstance().getCurrentOrgId(), Long.parseLong(AccountManager.getInstance().getUserId()));
                            if (info != null) {
                                tvNumber.setText(info.sex == 0 ? "女" : "男");
                            }
                        } catch (Exception e1) {
                            tvNumber.setText("");
                        }
                    }

                    @Override
                    public void onNext(String[] strings) {
                        // Only a two-element reply is used, and its second entry is taken as the
                        // sex; any other shape leaves the cached text in place.
                        if (strings != null && strings.length == 2) {
                            tvNumber.setText(PersonDetailUtils.getSexString(strings[1]));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
