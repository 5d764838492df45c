/*
 * A serializable model for one application icon on a card, exposing its fields through the
 * CardItem and Entrance getters. The h5 getter returns h5url when that is non-empty and the stored
 * h5 otherwise. The mini-H5 entrance falls back to "h5:" plus appkey. equals and hashCode use the
 * same nine string fields and leave out added, the h5 field, applicationdesc and params, so beans
 * that differ only in those fields compare equal.
 */
package com.quaralia.app.bean

import android.text.TextUtils
import app.card.model.CardItem
import java.io.Serializable

/**
 * 业务卡片式布局 应用图标 bean
 */
open class ApplicationBean : CardItem, Entrance, Serializable {
    var added: Int = 0
    var imgurl: String? = ""
    var minih5: String? = ""
    var android: String? = ""
    var applicationguid: String? = ""
    var applicationtype: String? = ""

    // falls back to the stored h5 only when h5url is empty
    var h5: String? = ""
        get() = if (TextUtils.isEmpty(h5url)) field else h5url
    /**
     * Takes precedence in the h5 getter; a null or empty value makes that getter return the stored
     * h5 field instead.
     */
    var h5url: String? = ""
    var applicationname: String? = ""
    var applicationdesc: String? = ""
    var appkey: String? = ""
    var classifyname: String? = ""

    var params: Map<String, String>? = mutableMapOf()

    override fun getGuid(): String? {
        return applicationguid
    }

    override fun getImageUrl(): String? {
        return imgurl
    }

    override fun getTitle(): String? {
        return applicationname
    }

    override fun getEntranceType(): String? {
        return applicationtype
    }

    override fun getH5Entrance(): String? {
        return h5
    }

    override fun getAndroidEntrance(): String? {
        return android
    }

    override fun getEPH5Entrance(): String? {
        // For example, an empty minih5 with appkey "abc" gives "h5:abc". A null appkey gives
        // "h5:null" through the string template.
        return if (TextUtils.isEmpty(minih5)) "h5:$appkey" else minih5
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes means a subclass instance never equals a plain
        // ApplicationBean, even when all fields match.
        if (javaClass != other?.javaClass) return false

        other as ApplicationBean

        if (imgurl != other.imgurl) return false
        if (minih5 != other.minih5) return false
        if (android != other.android) return false
        if (applicationguid != other.applicationguid) return false
        if (applicationtype != other.applicationtype) return false
        if (h5url != other.h5url) return false
        if (applicationname != other.applicationname) return false
        if (appkey != other.appkey) return false
        if (classifyname != other.classifyname) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same nine fields as equals, in the same order, with multiplier 31 and 0 for
        // null, so equal beans hash equally.
        var result = imgurl?.hashCode() ?: 0
        result = 31 * result + (minih5?.hashCode() ?: 0)
        result = 31 * result + (android?.hashCode() ?: 0)
        result = 31 * result + (applicationguid?.hashCode() ?: 0)
        result = 31 * result + (applicationtype?.hashCode() ?: 0)
        result = 31 * result + (h5url?.hashCode() ?: 0)
        result = 31 * result + (applicationname?.hashCode() ?: 0)
        result = 31 * result + (appkey?.hashCode() ?: 0)
        result = 31 * result + (classifyname?.hashCode() ?: 0)
        return result
    }
}
