/*
 * Static front for a RecordsManager. init must run first to build the manager from a
 * RecordsConfig. After that, w writes a record, d sets the upload threshold once, s uploads now,
 * and f or flush writes buffered data out. Every call made before init throws a RuntimeException
 * rather than being silently dropped.
 */
package com.quaralia.dailyrecords;

import app.records.RecordsManager;

public class Records
{
    public static boolean isDebug = false;
    public static RecordsManager sRecordsControlCenter;
    /**
     * Becomes true only after a d call gets past all its checks, so any later d call throws, even
     * with a valid time.
     */
    public static boolean isSetDay;

    /**
     * 初始化
     *
     * @param config 配置文件
     */
    public static void init(RecordsConfig config)
    {
        sRecordsControlCenter = RecordsManager.getInstance(config);
    }


    /**
     * 写入日志
     *
     * @param record 文本
     * @param type   日志类型
     */
    public static void w(String record,int type)
    {
        // Writes with a null type name.
        w(record,type, null);
    }

    /**
     * 写入日志
     *
     * @param record   记录文本
     * @param type     记录类型
     * @param typeName 记录类型名称
     */
    public static void w(String record, int type, String typeName)
    {
        if (sRecordsControlCenter != null)
        {
            sRecordsControlCenter.write(record,type, typeName);
        } else
        {
            throw new RuntimeException("Please initialize Records first");
        }
    }

    /**
     * 设置上传时间，只能设置一次，不能为负数
     *
     * @param time 上传时间
     */
    public static void d(float time)
    {
        if (!isSetDay)
        {
            // Zero is accepted here. Only times below zero reach the "positive number" exception.
            if (!(time < 0f))
            {
                if (sRecordsControlCenter != null)
                {
                    isSetDay = true;
                    sRecordsControlCenter.setThreshold(time);
                } else
                {
                    throw new RuntimeException("Please initialize Records first");
                }
            }else{
                throw new RuntimeException("Please set a positive number!");
            }
        } else
        {
            throw new RuntimeException("Upload time cannot be set repeatedly!");
        }
    }

    /**
     * 立即上传文件至服务器
     */
    public static void s()
    {
        if (sRecordsControlCenter != null)
        {
            sRecordsControlCenter.upload();
        } else
        {
            throw new RuntimeException("Please initialize Records first");
        }
    }

    /**
     * flush,将缓存刷入磁盘
     */
    public static void f()
    {
        if (sRecordsControlCenter != null)
        {
            sRecordsControlCenter.flush();
        } else
        {
            throw new RuntimeException("Please initialize Records first");
        }
    }

    /**
     * Writes the buffered records out (the same as f()).
     */
    public static void flush()
    {
        // Same check and effect as f, including the exception when Records is not initialized.
        f();
    }
}
