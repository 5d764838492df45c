/*
 * Describes one requested records operation: an Action plus the write or upload details that
 * action needs.
 */
package com.quaralia.dailyrecords.model;

/**
 * 记录操作模型
 */
public class RecordsModel
{
    public Action action;
    public WriteAction writeAction;
    public UploadAction uploadAction;

    /**
     * 检查数据正确性
     *
     * @return true表示数据正确，false表示错误
     */
    public boolean isValid()
    {
        // A null action is never valid. UPLOAD needs a non-null uploadAction that passes its own
        // check. WRITE needs a writeAction with a non-empty log. FLUSH needs nothing extra, and
        // detail objects for the other actions are ignored.
        if (action != null)
        {
            if (action == Action.UPLOAD && uploadAction != null && (uploadAction.isValid()))
            {
                return true;
            }else if (action == Action.WRITE && writeAction != null && (writeAction.isValid()))
            {
                return true;
            }else if (action == Action.FLUSH)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 功能分类
     */
    public enum Action
    {
        /**
         * 写入功能
         */
        WRITE,
        /**
         * 上传功能
         */
        UPLOAD,
        /**
         * 刷入功能
         */
        FLUSH
    }
}
