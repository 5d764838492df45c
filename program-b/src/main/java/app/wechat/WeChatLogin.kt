/*
 * Starts WeChat OAuth sign-in through a shared, lazily created IWXAPI. If WeChat is not installed,
 * it shows a toast and stops; otherwise it sends a SendAuth request for user-info scope.
 */
package app.wechat

import com.galsania.yiyang.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.common.AppContext
import app.common2.ToastUtils2

object WeChatLogin {

    /**
     * Created on first access, which needs AppContext.application to be set by then.
     */
    val iWxapi: IWXAPI by lazy { WXAPIFactory.createWXAPI(AppContext.application, "YOUR_WECHAT_APP_ID", false) }

    @JvmStatic
    fun sendLoginRequest() {
        if (!iWxapi.isWXAppInstalled) {
            ToastUtils2.showShortToast(AppContext.application.getString(R.string.ybs_wx_noinstall))
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_login"
        iWxapi.sendReq(req)
    }

}
