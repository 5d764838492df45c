/*
 * Holds a record text, a type name and a flag. It is valid only when the text is neither null nor
 * "".
 */
package com.quaralia.dailyrecords.model;

import android.text.TextUtils;

/**
 * 写入功能模型
 */
public class WriteAction
{
    public String log;
    public String typeName;
    public int flag;
    public boolean isValid(){
        return !TextUtils.isEmpty(log);
    }
}
