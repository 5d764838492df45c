/*
 * A banner-item model whose fields are exposed through CardItem and Entrance. The entrance type
 * comes from clicktype, which defaults to "1". getGuid always returns "", so cardguid is never
 * exposed through it. equals and hashCode cover seven fields but not isclickneedlogin.
 */
package com.quaralia.app.bean

import app.card.model.CardItem
import java.util.Objects

open class BannerBean : CardItem, Entrance {
    var imgurl: String? = ""
    var cardguid: String? = ""
    var name: String? = ""
    var clicktype: String? = "1"
    var h5: String? = ""
    var android: String? = ""
    var minih5: String? = ""
    var isclickneedlogin: Int = 0//0:不需要登陆  1：需要登陆

    override fun getGuid(): String = ""

    override fun getImageUrl(): String? = imgurl

    override fun getTitle(): String? = name

    override fun getEntranceType(): String? = clicktype

    override fun getH5Entrance(): String? = h5

    override fun getAndroidEntrance(): String? = android

    override fun getEPH5Entrance(): String? = minih5

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BannerBean
        // getEntranceType() is just clicktype. hashCode hashes the same seven values, so equal
        // banners hash equally.
        return imgurl == other.imgurl && cardguid == other.cardguid && name == other.name && getEntranceType() == other.getEntranceType() && h5 == other.h5 && android == other.android && minih5 == other.minih5
    }

    override fun hashCode(): Int {
        return Objects.hash(
            imgurl, cardguid, name, getEntranceType(), h5, android, minih5
        )
    }

    override fun toString(): String {
        return "BannerBean(imgurl='$imgurl', cardguid='$cardguid', name='$name', clicktype='$clicktype', h5='$h5', android='$android', minih5='$minih5')"
    }
}
