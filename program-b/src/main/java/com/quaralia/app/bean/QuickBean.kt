/*
 * Quick-access tile that implements Entrance by returning clicktype and its h5, minih5 and android
 * fields, so the inherited has checks decide how it opens. isCreateGroup and isScanCapture further
 * test the android target, and the shared SHOW_MORE_BEAN marks the extra "more" tile by its
 * rowguid.
 */
package com.quaralia.app.bean

import android.text.TextUtils
import com.quaralia.app.R
import com.quaralia.ui.component.scan.ScanCaptureActivity
import java.io.Serializable

open class QuickBean : Entrance, Serializable {
    var isclickneedlogin = 0

    var imgurl: String = ""
    var iconRes: Int = R.mipmap.frm_pic_load_fail
    var name: String = ""
    var clicktype: String = ""// "0" H5页面   "1" EPH5页面  "2" EPH5MethodCode   "3" Android组件  "4" Android类执行
    var h5: String = ""
    var minih5: String = ""
    var android: String = ""

    var rowguid: String = ""
    var applicationguid: String = ""

    /**
     * Always empty, so toString prints guid='' and getGuid cannot tell beans apart.
     */
    override fun getGuid(): String = ""

    override fun getEntranceType(): String = clicktype

    override fun getH5Entrance(): String = h5

    override fun getEPH5Entrance(): String = minih5

    override fun getAndroidEntrance(): String = android

    fun isCreateGroup(): Boolean {
        // Substring match: any android target containing creatGroup counts, but only when
        // clicktype is "3" or "4".
        return hasAndroidEntrance() && android.contains("creatGroup")
    }

    fun isScanCapture(): Boolean {
        return hasAndroidEntrance() && TextUtils.equals(android, ScanCaptureActivity::class.java.name)
    }

    override fun toString(): String {
        return "QuickBean(imgurl='$imgurl', iconRes=$iconRes, name='$name', clicktype='$clicktype', h5='$h5', minih5='$minih5', android='$android', rowguid='$rowguid', applicationguid='$applicationguid', guid='${getGuid()}')"
    }

    companion object {

        const val SHOW_MORE_GUID = "show_more"

        @JvmStatic
        val SHOW_MORE_BEAN: QuickBean = QuickBean().apply {
            rowguid = SHOW_MORE_GUID
            name = "更多"
            iconRes = R.mipmap.img_more_add
        }
    }
}
