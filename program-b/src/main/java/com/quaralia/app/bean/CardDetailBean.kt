/*
 * A serializable configuration for one card in the card layout. It holds raw string fields and
 * computed properties that turn them into pixels, a color and type flags. Numeric strings are
 * parsed with StringUtils.toInt or toIntOrDefault, and values marked as px then go through
 * DensityUtil.toPxValue. The string cardtype "0" to "5" decides which is*Card flag is true, and
 * the companion constants carry the same codes as ints. RightCornerEntrance wraps this bean and
 * reads its fields live, so it reflects later changes.
 */
package com.quaralia.app.bean

import android.graphics.Color
import android.text.TextUtils
import app.common.util.DensityUtil
import app.common2.StringUtils
import java.io.Serializable
import java.util.Objects

/**
 * 业务卡片式布局 卡片详情 bean
 */
open class CardDetailBean : Serializable {

    var rowguid: String = ""
    var cardguid: String? = null
    var cardname: String? = null
    var defaultheight: String? = null
    var maxheight: String? = null
    var hasradius: String? = null
    var radius: String? = null
    var marginright: String? = null
    var marginleft: String? = null
    var backgroundcolor: String? = null
    var istransparent: String? = null
    var lefticon: String? = null
    var lefttitle: String? = null
    var lefttitlesize: String? = null
    var lefttitlecolor: String? = null
    var righteventtype: String? = null
    var righttitle: String? = null
    var righttitlecolor: String? = null
    var righttitlesize: String? = null
    var righticon: String? = null
    var contenturl: String? = null
    var applicationlist: List<ApplicationBean>? = null
    var bannerduring: Int = 0
    var bannerlist: List<BannerBean>? = null
    var cardtype: String? = null
    var isclickneedlogin: Int = 0//0:不需要登陆  1：需要登陆
    var h5: String? = null
    var android: String? = null
    var minih5: String? = null

    /**
     * Created on first access and bound to this bean. Later changes to righteventtype, h5, android
     * or minih5 therefore show through it. toString also forces its creation.
     */
    val rightCornerEntrance: RightCornerEntrance by lazy {
        RightCornerEntrance(this)
    }

    /**
     * Alpha hex prefix for backgroundColor: an istransparent of exactly "1" gives "00" (fully
     * transparent), and any other value, including null, gives "FF" (opaque).
     */
    val alphaStr: String
        get() = if (TextUtils.equals("1", istransparent)) "00" else "FF"

    /**
     * @return dp值
     */
    val defaultHeight: Int
        get() = StringUtils.toInt(defaultheight)

    /**
     * Converts the dp value parsed from defaultheight into pixels.
     */
    val defaultHeightPxValue: Int
        get() = DensityUtil.toPxValue(StringUtils.toInt(defaultheight))

    /**
     * @return dp值
     */
    val maxHeight: Int
        get() = StringUtils.toInt(maxheight)

    /**
     * Pixel form of maxHeight, built on the same parse of maxheight.
     */
    val maxHeightPxValue: Int
        get() = DensityUtil.toPxValue(maxHeight)

    /**
     * @return px值
     */
    @JvmName("getRadius_2")
    fun getRadius(): Int = DensityUtil.toPxValue(StringUtils.toIntOrDefault(radius, 0))

    /**
     * @return px值
     */
    val marginLeft: Int
        get() = DensityUtil.toPxValue(StringUtils.toIntOrDefault(marginleft, 0))

    /**
     * @return px值
     */
    val marginRight: Int
        get() = DensityUtil.toPxValue(StringUtils.toIntOrDefault(marginright, 0))

    /**
     * 默认白色
     */
    val backgroundColor: Int
        get() {
            // The value is trimmed of "#" and prefixed with the alpha. For example, "#3366CC" with
            // istransparent "0" becomes "#FF3366CC". Color.parseColor accepts only #RRGGBB or
            // #AARRGGBB, so anything but six hex digits after trimming throws. The exception is
            // printed and the getter falls through to white.
            if (!TextUtils.isEmpty(backgroundcolor)) {
                try {
                    val color = StringUtils.trimPrefixAndSuffix(backgroundcolor, "#")
                    return Color.parseColor("#$alphaStr$color")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // Opaque white, used when backgroundcolor is null, empty or unparsable.
            return 0xFFFFFFFF.toInt()
        }

    /**
     * 业务卡片式布局类型  0:应用图标卡片    1：正常web卡片    2.自定义web卡片     3：banner卡片  4：可折叠web卡片   5: minih5卡片
     */
    val isApplicationCard: Boolean
        get() = TextUtils.equals(cardtype, "0")

    val isNormalWebCard: Boolean
        get() = TextUtils.equals(cardtype, "1")
    val isCustomWebCard: Boolean
        get() = TextUtils.equals(cardtype, "2")
    val isBannerCard: Boolean
        get() = TextUtils.equals(cardtype, "3")

    val isFoldableWebCard: Boolean
        get() = TextUtils.equals(cardtype, "4")

    val isMiniH5Card: Boolean
        get() = TextUtils.equals(cardtype, "5")


    /**
     * Covers every declared data field except the lazy rightCornerEntrance. The nested lists are
     * compared with List equality, which relies on the ApplicationBean and BannerBean equals
     * methods.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as CardDetailBean
        return rowguid == other.rowguid && cardguid == other.cardguid && cardname == other.cardname && defaultheight == other.defaultheight && maxheight == other.maxheight && hasradius == other.hasradius && radius == other.radius && marginright == other.marginright && marginleft == other.marginleft && backgroundcolor == other.backgroundcolor && istransparent == other.istransparent && lefticon == other.lefticon && lefttitle == other.lefttitle && lefttitlesize == other.lefttitlesize && lefttitlecolor == other.lefttitlecolor && righteventtype == other.righteventtype && righttitle == other.righttitle && righttitlecolor == other.righttitlecolor && righttitlesize == other.righttitlesize && righticon == other.righticon && contenturl == other.contenturl && applicationlist == other.applicationlist && bannerduring == other.bannerduring && bannerlist == other.bannerlist && cardtype == other.cardtype && h5 == other.h5 && android == other.android && minih5 == other.minih5
    }

    /**
     * Hashes the same field set as equals, keeping equal beans' hashes equal.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            rowguid,
            cardguid,
            cardname,
            defaultheight,
            maxheight,
            hasradius,
            radius,
            marginright,
            marginleft,
            backgroundcolor,
            istransparent,
            lefticon,
            lefttitle,
            lefttitlesize,
            lefttitlecolor,
            righteventtype,
            righttitle,
            righttitlecolor,
            righttitlesize,
            righticon,
            contenturl,
            applicationlist,
            bannerduring,
            bannerlist,
            cardtype,
            h5,
            android,
            minih5
        )
    }

    /**
     * Reading rightCornerEntrance here triggers its lazy creation. That class has no toString
     * override, so it prints in the default identity form.
     */
    override fun toString(): String {
        return "CardDetailBean(rowguid='$rowguid', cardguid=$cardguid, cardname=$cardname, defaultheight=$defaultheight, maxheight=$maxheight, hasradius=$hasradius, radius=$radius, marginright=$marginright, marginleft=$marginleft, backgroundcolor=$backgroundcolor, istransparent=$istransparent, lefticon=$lefticon, lefttitle=$lefttitle, lefttitlesize=$lefttitlesize, lefttitlecolor=$lefttitlecolor, righteventtype=$righteventtype, righttitle=$righttitle, righttitlecolor=$righttitlecolor, righttitlesize=$righttitlesize, righticon=$righticon, contenturl=$contenturl, applicationlist=$applicationlist, bannerduring=$bannerduring,bannerlist=$bannerlist, cardtype=$cardtype, h5=$h5, android=$android, minih5=$minih5, rightCornerEntrance=$rightCornerEntrance)"
    }


    /**
     * Integer mirrors of the cardtype codes. Because cardtype is a String, comparing against these
     * constants needs a conversion first.
     */
    companion object {
        const val CARD_TYPE_APPLICATION = 0
        const val CARD_TYPE_NORMAL = 1
        const val CARD_TYPE_CUSTOM = 2
        const val CARD_TYPE_BANNER = 3
        const val CARD_TYPE_FOLDABLE = 4
        const val CARD_TYPE_MINIH5 = 5
    }

    /**
     * Entrance for the card's right-corner action. The type comes from righteventtype and the
     * targets from the card-level h5, android and minih5, with null mapped to "".
     */
    class RightCornerEntrance(var cardDetailBean: CardDetailBean) : Entrance {

        override fun getEntranceType(): String = cardDetailBean.righteventtype ?: ""
        /**
         * Always empty, as there is no right-corner identifier.
         */
        override fun getGuid(): String = ""
        override fun getH5Entrance(): String = cardDetailBean.h5 ?: ""
        override fun getAndroidEntrance(): String = cardDetailBean.android ?: ""
        override fun getEPH5Entrance(): String = cardDetailBean.minih5 ?: ""
    }

}
