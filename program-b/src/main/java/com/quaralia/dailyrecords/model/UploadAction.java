/*
 * Holds an upload path and a file size. isValid accepts every instance.
 */
package com.quaralia.dailyrecords.model;

/**
 * 上传模型
 */
public class UploadAction
{
    public String uploadPath;
    public long fileSize;

    public boolean isValid(){
        return true;
    }
}
