package app.network

import com.quaralia.ec.network.domain.ECAboutAppletEntity
import com.quaralia.ec.network.domain.ECAppletCardDetailEntity
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.network.domain.ECBaseResponse
import com.google.gson.JsonObject
import k.j0
import n.b0.c_2
import n.b0.e_2
import n.b0.f_2
import n.b0.j_2
import n.b0.n_2
import n.b0.v
import n.b0.w
import n.t

/**
 * 提供该应用相关的网络方法
 */
interface AppletApi {
    // ========================
    // 获取小程序详情
    // ========================
    @e_2
    @n_2("mp/getmpdetail")
    @Timeout(3000)
    suspend fun getMpDetail(@c_2("params") params: JsonObject): ECBaseResponse<ECAppletDetailEntity>

    // ========================
    // 获取卡片小程序详情
    // ========================
    @e_2
    @n_2("mp/getcardmpdetail")
    suspend fun getCardDetail(@c_2("params") params: JsonObject): ECBaseResponse<ECAppletCardDetailEntity>

    // ========================
    // 获取小程序详情
    // ========================
    @e_2
    @n_2("appcenter/getapplicationdetail")
    suspend fun getAppletDetail(@c_2("params") params: JsonObject): ECBaseResponse<ECAboutAppletEntity>

    // ========================
    // 下载
    // ========================
    @f_2
    fun downloadUrl(@w url: String): e.a.f_2<j0>

    /**
     * The raw download asks for identity encoding so the body bytes arrive exactly as stored, with
     * no compression to undo.
     */
    @v
    @f_2
    @j_2("Accept-Encoding: identity")
    suspend fun downloadRaw(@w url: String): t<j0>
}
