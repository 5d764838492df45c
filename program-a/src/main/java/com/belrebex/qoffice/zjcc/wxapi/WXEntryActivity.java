/*
 * Receives WeChat SDK callbacks that reach this activity by intent and turns them into EventBus
 * events. An IWXAPI is created and registered on first use. Every arriving intent, whether it
 * starts the activity or reaches it again through onNewIntent, is passed to handleIntent with this
 * activity as the handler. onResp posts a card-package selection or a login code, then closes the
 * activity.
 */
package com.belrebex.qoffice.zjcc.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.belrebex.router.model.EventWeixinInvoice;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.belrebex.core.eventbus.EventWXInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mWxApi;

    /**
     * Creates the API from the application context and registers the app id only on the first
     * call; later calls reuse the cached instance.
     */
    private IWXAPI getWxApi(Context context) {
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WX_APP_ID");
            mWxApi.registerApp("YOUR_WX_APP_ID");
        }
        return mWxApi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWxApi(getApplicationContext()).handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one that
        // created the activity.
        setIntent(intent);
        getWxApi(getApplicationContext()).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onResp(BaseResp baseResp) {
        // Card-package responses carry cardItemList, a login's auth response its code; other response
        // types skip the post but still reach finish().
        if (baseResp instanceof ChooseCardFromWXCardPackage.Resp) {
            String cardItemList = ((ChooseCardFromWXCardPackage.Resp) baseResp).cardItemList;
            EventBus.getDefault().post(new EventWeixinInvoice(cardItemList));
        } else if (baseResp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new EventWXInfo(((SendAuth.Resp) baseResp).code));
        }
        finish();
    }
}
