/*
 * Asks the user to grant an app, identified by app_id, authorization, and reports the answer
 * through the two Callback objects carried in the intent. The app's icon and name come from the
 * local function database for the current org. When the app is not there, they come from a network
 * list of function groups, with a fixed third-party label as the fallback. The grant button calls
 * grantAuth, and only on success runs callback and closes; the deny button and back both run deny,
 * show a refusal toast and close. EventBus registration in onCreate is paired with unregistration
 * in onDestroy.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.function.data.AppCenterApiWrapper;
import com.belrebex.qoffice.biz.function.data.FunctionManager;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.login.PrivacyFullActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class MiniAuthorityActivity extends AppBaseActivity {

    @BindView(com.belrebex.base.R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_logo)
    SimpleDraweeView ivLogo;
    @BindView(R.id.tv_auth_text)
    TextView tvAuthText;

    private int appId;
    /**
     * Run after a successful grant. It may be null and is checked before use.
     */
    private Callback callback;
    /**
     * Run on the deny button and on back; null is allowed.
     */
    private Callback deny;

    /**
     * Entry point. onCreate reads appId and both callbacks back from the same extra keys.
     */
    public static void startActivity(Activity activity, int appId, Callback callback, Callback deny) {
        Intent intent = new Intent(activity, MiniAuthorityActivity.class);
        intent.putExtra("app_id", appId);
        IntentWrapper.putExtra(intent, "callback", callback);
        IntentWrapper.putExtra(intent, "deny", deny);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A missing app_id yields -1, which then feeds both the database lookup and the list scan.
        appId = getIntent().getIntExtra("app_id", -1);
        callback = (Callback) IntentWrapper.getExtra(getIntent(), "callback");
        deny = (Callback) IntentWrapper.getExtra(getIntent(), "deny");

        FunctionEntity function = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(appId,
                AccountManager.getInstance().getCurrentOrgId());

        if (function != null) {
            CommonUtils.setImgUrl(ivLogo, function.getIconUrl());
            tvName.setText(function.getAppName());
            tvAuthText.setText(getAuthText(function.getAppName()));
        } else {
            // Not in the local database, so every group's app list is scanned for a matching id.
            // The first match fills the views and returns, which skips the fallback label.
            mCompositeSubscription.add(FunctionManager.getInstance().getAllFunctions().
                    compose(TransformUtils.schedule()).subscribeWith(new DisposableObserver<List<FunctionGroup>>() {
                @Override
                public void onNext(List<FunctionGroup> functions) {
                    if (CollectionsUtil.isNotEmpty(functions)) {
                        for (FunctionGroup fun :
                                functions) {
                            ArrayList<FunctionDetail> list = fun.getAppList();
                            if (CollectionsUtil.isNotEmpty(list)) {
                                for (FunctionDetail detail :
                                        list) {
                                    if (detail.getAppId() == appId) {
                                        CommonUtils.setImgUrl(ivLogo, detail.getIconUrl());
                                        tvName.setText(detail.getAppName());
                                        tvAuthText.setText(getAuthText(detail.getAppName()));
                                        return;
                                    }
                                }
                            }

                        }
                    }
                    // Reached when the list is empty or holds no match, so the generic third-party
                    // name is shown instead.
                    tvName.setText("第三方应用");
                    tvAuthText.setText(getAuthText("第三方应用"));
                }

                @Override
                public void onError(Throwable e) {
                    tvName.setText("第三方应用");
                    tvAuthText.setText(getAuthText("第三方应用"));
                }

                @Override
                public void onComplete() {

                }
            }));


        }


    }

    @Override
    public int provideLayout() {
        return R.layout.activity_mini_authority;
    }

    /**
     * The resource is formatted with the name twice, and the two bold spans assume the first copy
     * starts at index 4 and the second begins six characters after the first ends. For a
     * 3-character name, indexes 4 to 7 and 13 to 16 are bold. Changing the resource's wording
     * means changing these offsets.
     */
    private SpannableString getAuthText(String name) {
        SpannableString spannableString = new SpannableString(getString(R.string.mini_authority_text, name, name));
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 4, 4 + name.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 10 + name.length(), 10 + name.length() * 2, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back counts as refusal: deny runs before the activity closes, just as with the deny
        // button.
        if (deny != null) {
            deny.call();
        }
        toast("已拒绝授权");
        super.onBackPressed();
    }

    @OnClick({com.belrebex.base.R.id.next_step, R.id.tv_deny, R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrebex.base.R.id.next_step:
                // The server grant must succeed before callback runs and the screen closes. On
                // error the message is toasted and the user stays here to retry or deny.
                mCompositeSubscription.add(AppCenterApiWrapper.getInstance().grantAuth(appId).
                        compose(TransformUtils.schedule()).subscribe(response -> {
                    if (callback != null) {
                        callback.call();
                    }
                    finish();
                }, throwable -> ErrorCodeUtil.handleCommon(throwable, (code, message) ->
                        toast(message))));
                break;
            case R.id.tv_deny:
                if (deny != null) {
                    deny.call();
                }
                toast("已拒绝授权");
                finish();
                break;
            case R.id.tv_protocol:
                // Opens the privacy text without closing this screen, so the user returns here to
                // decide.
                PrivacyFullActivity.startActivity(this);
                break;
            default:
                break;
        }
    }
}
