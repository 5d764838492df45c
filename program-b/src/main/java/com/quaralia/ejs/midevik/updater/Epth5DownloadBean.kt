/*
 * Holds download progress as two byte counts and moves it across a Parcel; writeToParcel and the
 * Parcel constructor must keep the same field order, downloadedBytes then totalBytes.
 */
package com.quaralia.ejs.midevik.updater

import android.os.Parcel
import android.os.Parcelable

class Epth5DownloadBean : Parcelable {
    @JvmField
    var downloadedBytes: Long = 0
    @JvmField
    var totalBytes: Long = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(downloadedBytes)
        dest.writeLong(totalBytes)
    }

    override fun describeContents(): Int = 0

    constructor() {}
    constructor(inParcel: Parcel) {
        downloadedBytes = inParcel.readLong()
        totalBytes = inParcel.readLong()
    }

    /**
     * Android finds this CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Epth5DownloadBean> {
        override fun createFromParcel(inParcel: Parcel) = Epth5DownloadBean(inParcel)
        override fun newArray(size: Int): Array<Epth5DownloadBean?> = arrayOfNulls(size)
    }
}
