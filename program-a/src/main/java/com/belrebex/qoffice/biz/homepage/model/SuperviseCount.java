/*
 * Parsed count response whose number sits one level down, so getData() is null when the response
 * has no data object.
 */
package com.belrebex.qoffice.biz.homepage.model;

/**
 * 我创建的督办数（Supervise/myCreateCount 的返回）
 */
public class SuperviseCount {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
