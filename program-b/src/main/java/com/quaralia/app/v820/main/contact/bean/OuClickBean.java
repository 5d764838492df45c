/*
 * Carries one clicked entry, made of a name, a guid, a dimensionguid and a clickable flag, and
 * makes it Parcelable so it can travel in an Intent or Bundle. writeToParcel and the Parcel
 * constructor must handle the four fields in the same order.
 */
package com.quaralia.app.v820.main.contact.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OuClickBean implements Parcelable {
    public String ouName; // 部门名
    public String ouGuid; // 部门id
    public String dimensionguid;
    public boolean enableClick; // 是否可点击

    public String getDimensionguid() {
        return dimensionguid;
    }

    public void setDimensionguid(String dimensionguid) {
        this.dimensionguid = dimensionguid;
    }


    public boolean isEnableClick() {
        return enableClick;
    }

    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }

    public String getOuGuid() {
        return ouGuid;
    }

    public void setOuGuid(String ouGuid) {
        this.ouGuid = ouGuid;
    }

    public String getOuName() {
        return ouName;
    }


    public void setOuName(String ouName) {
        this.ouName = ouName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.ouName);
        parcel.writeString(this.ouGuid);
        parcel.writeString(this.dimensionguid);
        // The boolean goes out as one byte, 1 or 0. The constructor reads any non-zero byte back
        // as true.
        parcel.writeByte(this.enableClick ? (byte) 1 : (byte) 0);

    }

    /**
     * Reads in the order writeToParcel wrote: ouName, ouGuid, dimensionguid, then the flag byte.
     * Adding or reordering a field means changing both methods together.
     */
    public OuClickBean(Parcel in) {
        this.ouName = in.readString();
        this.ouGuid = in.readString();
        this.dimensionguid = in.readString();
        this.enableClick = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays when
     * unparcelling.
     */
    public static final Creator<OuClickBean> CREATOR = new Creator<OuClickBean>() {
        @Override
        public OuClickBean createFromParcel(Parcel source) {
            return new OuClickBean(source);
        }

        @Override
        public OuClickBean[] newArray(int size) {
            return new OuClickBean[size];
        }
    };

    public OuClickBean() {

    }
}
