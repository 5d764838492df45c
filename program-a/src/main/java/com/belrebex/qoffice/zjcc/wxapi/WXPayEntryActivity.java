/*
 * Receives WeChat SDK callbacks for payment and decides when the activity closes. The IWXAPI is
 * created and registered lazily. Both the creating intent and any later one from onNewIntent go
 * through handleIntent, which calls back onResp. A payment response is serialized to JSON and
 * posted on EventBus inside an EventWeixinAuth. The activity then closes or stays open according
 * to the error code and command type.
 */
package com.belrebex.qoffice.zjcc.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.belrebex.component.util.Jsons;
import com.belrebex.router.model.EventWeixinAuth;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mWxApi;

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
            // Any exception from parsing the intent is swallowed without logging, so onCreate
            // completes even when no callback was delivered.
            getWxApi(getApplicationContext()).handleIntent(getIntent(), this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getWxApi(getApplicationContext()).handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // The post happens before the error code is looked at, so subscribers receive cancelled
        // and failed payments as well as successful ones and must tell them apart themselves.
        if (resp instanceof PayResp) {
            PayResp payResp = (PayResp) resp;
            // The constructor gets an empty string; the payment data travels only in payInfo,
            // which is set on the next line.
            EventWeixinAuth eventWeixinAuth = new EventWeixinAuth("");
            eventWeixinAuth.payInfo = Jsons.toJson(payResp);
            EventBus.getDefault().post(eventWeixinAuth);
        }
        // 0 is success; -2 and -4 are the SDK's user-cancel and auth-denied codes. Any other code
        // also closes for the listed command types; a command type not listed leaves it open.
        switch (resp.errCode) {
            case 0:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_PAY_BY_WX:
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            case -2:
            case -4:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_PAY_BY_WX:
                        // Only a cancelled or denied payment shows a toast before closing; auth
                        // and message responses close silently.
                        Toast.makeText(this, "您未完成支付", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                // Example: errCode -1 with COMMAND_PAY_BY_WX lands here and closes without a
                // toast, while the same code with an unlisted command type leaves the activity
                // open.
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_PAY_BY_WX:
                    case ConstantsAPI.COMMAND_SENDAUTH:
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        finish();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }
}
