/*
 * Receives the result intents sent back to the app, hands each one to the shared IWXAPI from
 * WeChatLogin, and closes straight away. The handler passes the parsed request or response back to
 * onReq or onResp on this activity. Only onResp does anything: it forwards the authorization code
 * as an EventBus message.
 */
package com.galsania.yiyang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.wechat.WeChatLogin;
import d.j.g.event.EventMessage;

/**
 * 微信回调页：微信把 WeChatLogin.sendLoginRequest 的授权结果交给 应用包名.wxapi.WXEntryActivity，
 * 授权码以 9998 事件交给登录页（YBSLoginAccountActivity.onReceiveWechatMsg）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatLogin.INSTANCE.getIWxapi().handleIntent(getIntent(), this);
        // Finishing inside onCreate keeps this activity from showing a screen of its own.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest result, not the one that first
        // started the activity.
        setIntent(intent);
        WeChatLogin.INSTANCE.getIWxapi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // only a granted login answer carries a code; a refusal or cancel leaves the login page as it is
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Map<String, Object> params = new HashMap<>();
            params.put("code", ((SendAuth.Resp) resp).code);
            // A plain post is delivered only to subscribers registered on the default bus right
            // now, so the receiving page must already be registered.
            EventBus.getDefault().post(new EventMessage(9998, params));
        }
    }
}
