/*
 * Keeps one WeChat OpenSDK IWXAPI handle for the process and uses it to register the app and send
 * login-authorization requests. The first getInstance call creates the handle from
 * YbApplication.getInstance().
 */
package com.galsania.yiyang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belrebex.qoffice.YbApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class SingleIWXAPI {

    /**
     * The same id goes to createWXAPI and to both registerApp calls in regToWx, so all three must
     * match.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static SingleIWXAPI instance;

    private IWXAPI iwxapi;

    public static SingleIWXAPI getInstance() {
        if (instance == null) {
            instance = new SingleIWXAPI();
        }

        return instance;
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    private SingleIWXAPI() {
        iwxapi = WXAPIFactory.createWXAPI(YbApplication.getInstance(), APP_ID, false);
    }


    public void sendAuthReq() {
        // 调用接口发送授权请求
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        iwxapi.sendReq(req);
    }


    //将应用的appId注册到微信
    public void regToWx(Context context) {

        //建议动态监听微信启动广播进行注册到微信
        iwxapi.registerApp(APP_ID);

        //将该app注册到微信
        context.registerReceiver(new BroadcastReceiver() {
            // Runs on every refresh broadcast and registers the id again. The direct call just
            // above covers the case where no broadcast arrives.
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                iwxapi.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

    }
}
