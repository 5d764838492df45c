/*
 * Dispatches one action string, taken from the KEY_ACTION extra or, when that is missing, from the
 * intent's data URI. The checks run in a fixed order: web links first, then a RedirectCommand from
 * the factory, then a bridge action named by the URI host. In every case except the command the
 * activity finishes at once. A command keeps it open until the command calls onRedirectFinish.
 */
package com.belrebex.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.qoffice.biz.login.SplashActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;

/**
 * 统一处理应用、门户、消息里配置的跳转动作：
 * http(s) 链接用内置浏览器打开；yiyangc://launch、yiyangc://outershare 走 RedirectCommand；
 * 其他 yiyangc://&lt;action&gt;?data=... 按 H5 桥的同名动作执行。执行后关闭本页。
 */
public class CommonRedirectActivity extends AppBaseActivity implements RedirectListener {
    private static final String KEY_ACTION = "action";
    /** 未登录时打开的链接，登录后主界面打开一次（MainActivity.startFromPush） */
    public static final String KEY_PENDING_LINK = "pending_link";

    public static void startActivity(Context context, String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Intent intent = new Intent(context, CommonRedirectActivity.class);
        intent.putExtra(KEY_ACTION, action);
        // Starting an activity from a non-Activity context, such as the Application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getStringExtra(KEY_ACTION);
        if (action == null) {
            // 外部打开的 yiyangc:// 链接
            action = getIntent().getDataString();
            // 未登录时先走启动页（隐私同意、登录）
            if (!AccountManager.getInstance().isLogin()) {
                // Only links that arrive as intent data reach this login check; actions passed
                // through startActivity skip it.
                SharePrefsManager.getCommonInstance().putString(KEY_PENDING_LINK, action);
                SplashActivity.startActivity(this);
                finish();
                return;
            }
        }
        if (TextUtils.isEmpty(action)) {
            finish();
            return;
        }
        Uri uri = Uri.parse(action);
        String scheme = uri.getScheme();
        // Only the prefix is checked, so both http and https links match.
        if (scheme != null && scheme.startsWith("http")) {
            CommonWebViewActivity.startActivity(this, action);
            finish();
            return;
        }
        RedirectCommand command = RedirectCommandFactory.getCommand(uri, this);
        if (command != null) {
            // The activity is not finished here; this activity is the command's listener and
            // finishes in onRedirectFinish.
            command.execute(this);
            return;
        }
        String host = uri.getHost();
        // The controller is built without a web view because here it only checks for and runs an
        // action. The host names the action, and a missing data or callback parameter becomes an
        // empty string.
        SchemaController controller = new SchemaController(this, null);
        if (!TextUtils.isEmpty(host) && controller.contains(host)) {
            String data = uri.getQueryParameter("data");
            String callback = uri.getQueryParameter("callback");
            controller.onSchemaCall(callback == null ? "" : callback, host, data == null ? "" : data);
        }
        finish();
    }

    @Override
    public void onRedirectFinish() {
        finish();
    }
}
