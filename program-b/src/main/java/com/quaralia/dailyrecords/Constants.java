/*
 * Holds the string key under which the records upload time is saved.
 */
package com.quaralia.dailyrecords;

public class Constants
{
    //保存日志上传时间
    public static final String DAILY_RECORDS_UPLOAD_TIME_KEY = "dailyRecordsUploadTimeKey";
}
