/*
 * Settings for the records feature: a file size cap in bytes, a directory path, an upload time, an
 * upload URL and an on/off switch. The setters are private, so values are normally filled through
 * Builder.build, which copies each builder field across. The public fields can still be written
 * directly. A config counts as valid only when its upload URL is non-empty.
 */
package com.quaralia.dailyrecords;

import android.text.TextUtils;

/**
 * 日志记录配置文件
 */
public class RecordsConfig
{
    public static final long K = 1024;
    public static final long DEFAULT_UPLOAD_TIME = 15;
    /**
     * 100 * 1024 = 102400 bytes by default.
     */
    public static final long DEFAULT_FILE_SIZE = 100 * K;
    public long mMaxFile = DEFAULT_FILE_SIZE;
    public String mPathPath;
    /**
     * Defaults to 15. No unit is applied anywhere in this class.
     */
    public long mUploadTime = DEFAULT_UPLOAD_TIME;
    public String mUploadUrl;
    public boolean isOpenDailyRecords = true;

    public boolean isOpenDailyRecords()
    {
        return isOpenDailyRecords;
    }

    public void setOpenDailyRecords(boolean openDailyRecords)
    {
        isOpenDailyRecords = openDailyRecords;
    }

    private void setMaxFile(long maxFile)
    {
        mMaxFile = maxFile;
    }

    private void setPathPath(String pathPath)
    {
        mPathPath = pathPath;
    }

    private void setUploadTime(long uploadTime)
    {
        mUploadTime = uploadTime;
    }

    private void setUploadUrl(String uploadUrl)
    {
        mUploadUrl = uploadUrl;
    }

    public boolean isValid()
    {
        // TextUtils.isEmpty is true for both null and "", so either one makes the config invalid.
        return !TextUtils.isEmpty(mUploadUrl);
    }

    public static final class Builder
    {
        public long mMaxFile = DEFAULT_FILE_SIZE;
        public String mPath;
        public long mUploadTime = DEFAULT_UPLOAD_TIME;
        public String mUploadUrl;
        public boolean openDailyRecords = true;

        /**
         * 设置上传地址
         *
         * @param uploadUrl 上传地址
         *
         * @return Builder
         */
        public Builder setUploadUrl(String uploadUrl)
        {
            mUploadUrl = uploadUrl;
            return this;
        }

        /**
         * 用户设置上传的日志文件最大值
         *
         * @param maxFile 单位为kb
         *
         * @return Builder
         */
        public Builder setMaxFile(long maxFile)
        {
            // Takes kilobytes and stores bytes, so setMaxFile(200) stores 204800. If this is never
            // called, the builder keeps its default of 102400, which is already in bytes.
            mMaxFile = maxFile * K;
            return this;
        }

        /**
         * 用户设置
         *
         * @param openDailyRecords bool类型，用户可指定是否开启日志记录功能,默认为true表示开启
         *
         * @return Builder
         */
        public Builder setOpenDailyRecords(boolean openDailyRecords)
        {
            this.openDailyRecords = openDailyRecords;
            return this;
        }

        /**
         * 用户设置日志文件所在的目录
         *
         * @param path 目录 {@link RecordsConfig#mPathPath}
         *
         * @return Builder
         */
        public Builder setPath(String path)
        {
            mPath = path;
            return this;
        }

        /**
         * 用户指定上传的时间
         *
         * @param uploadTime {@link RecordsConfig#mUploadTime}
         *
         * @return Builder
         */
        public Builder setUploadTime(long uploadTime)
        {
            mUploadTime = uploadTime;
            return this;
        }

        /**
         * 最后构建为一个日志文件配置
         *
         * @return 配置文件
         */
        public RecordsConfig build()
        {
            // Each call creates a new config from the builder's current values. Later builder
            // changes do not reach configs that were already built, and one builder can produce
            // several configs.
            RecordsConfig config = new RecordsConfig();
            config.setPathPath(mPath);
            config.setMaxFile(mMaxFile);
            config.setUploadTime(mUploadTime);
            config.setUploadUrl(mUploadUrl);
            config.setOpenDailyRecords(openDailyRecords);
            return config;
        }
    }

    public RecordsConfig()
    {
    }
}
