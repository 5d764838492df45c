/*
 * Parcelable holder for a created item's id, content and begin and end times, so it can travel
 * inside an Intent.
 */
package com.belrebex.miniapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快速创建的日程/会议/提醒/待办，创建页以 "schedule" 返回，原样转成JSON交给页面
 */
public class ScheduleModel implements Parcelable {
    public long id;
    public String content;
    public long beginTime;
    public long endTime;

    public ScheduleModel() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: id, content, beginTime,
     * endTime. Changing one side without the other corrupts the values.
     */
    protected ScheduleModel(Parcel in) {
        id = in.readLong();
        content = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(content);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScheduleModel> CREATOR = new Creator<ScheduleModel>() {
        @Override
        public ScheduleModel createFromParcel(Parcel in) {
            return new ScheduleModel(in);
        }

        @Override
        public ScheduleModel[] newArray(int size) {
            return new ScheduleModel[size];
        }
    };
}
