/*
 * Fills the profile screen from AccountManager: the avatar, name and organisation are set once in
 * onCreate, while nickname, account and phone are reread in every onResume so changes made on
 * screens opened from here show on return. The sex comes from a request through ServiceManager,
 * run on the schedulers TransformUtils supplies and held in mCompositeSubscription. A tap on the
 * avatar row opens MyAvatarActivity, and a tap on the nickname row opens VerifyCodeActivity for a
 * nickname change.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.VerifyCodeActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.utils.PersonDetailUtils;
import com.belrebex.qoffice.biz.setting.activity.MyAvatarActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.Constants;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableObserver;

/**
 * The user's own profile: avatar (opens it large), name, nickname (changed after an SMS check),
 * account, phone, sex from the organisation's contacts, and the current organisation.
 */
public class MySelfDetailActivity extends SwipeBackActivity {

    private AvatarImageView mAvatar;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MySelfDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * onCreate calls no setContentView, so the views it looks up come from this layout.
     */
    @Override
    public int provideLayout() {
        return R.layout.activity_myself_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        mAvatar = findViewById(R.id.img_avatar);
        findViewById(R.id.detail_avatar_row).setOnClickListener(this);
        findViewById(R.id.detail_nickname_row).setOnClickListener(this);
        String uid = AccountManager.getInstance().getUserId();
        // The avatar is drawn from the display name and the user id.
        mAvatar.setAvatar(AccountManager.getInstance().getName(), uid);
        ((TextView) findViewById(R.id.detail_name)).setText(AccountManager.getInstance().getName());
        ((TextView) findViewById(R.id.detail_org)).setText(AccountManager.getInstance().getCurrentOrgName());
        TextView sex = findViewById(R.id.detail_sex);
        // The field stays as the layout set it until the request either delivers a value or fails.
        mCompositeSubscription.add(ServiceManager.getInstance().getUserProficeCenterManager().getBirthdayAndSex()
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<String[]>() {
                    @Override
                    public void onNext(String[] birthdayAndSex) {
                        // Only index 1 of the returned array is read, as the value passed to
                        // getSexString.
                        sex.setText(PersonDetailUtils.getSexString(birthdayAndSex[1]));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request still fills the field, with the text getSexString
                        // returns for an empty value.
                        sex.setText(PersonDetailUtils.getSexString(""));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the nickname, account or phone change.
        String nickname = AccountManager.getInstance().getUserName();
        ((TextView) findViewById(R.id.detail_nickname)).setText(TextUtils.isEmpty(nickname) ? AccountManager.getInstance().getName() : nickname);
        ((TextView) findViewById(R.id.detail_account)).setText(AccountManager.getInstance().getMainAccount());
        ((TextView) findViewById(R.id.detail_phone)).setText(AccountManager.getInstance().getPhone());
    }

    @Override
    public void onClick(View v) {
        // The base class handles the tap first for every view, then the row checks below run.
        super.onClick(v);
        if (v.getId() == R.id.detail_avatar_row) {
            // Without an avatar the viewer gets an empty URL; otherwise the URL is the file server
            // base plus the sfs/avatar path with this user's uid.
            String url = mAvatar.hasAvatar() ? Constants.URL_FILE + "sfs/avatar?uid=" + AccountManager.getInstance().getUserId() : "";
            MyAvatarActivity.startActivity(this, url);
        } else if (v.getId() == R.id.detail_nickname_row) {
            // The nickname changes only after the SMS check; the new value shows through onResume
            // on return.
            VerifyCodeActivity.startActivity(this, VerifyCodeActivity.TYPE_MODIFY_NICKNAME);
        }
    }
}
