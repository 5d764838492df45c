/*
 * Read-only model of one page of check records: a total and a list of records, each with a
 * creation-time string, user name, mobile and id card, all exposed only through getters.
 * getRecords may return null, which CodeRecordActivity checks for.
 */
package com.belrebex.qoffice.biz.code.data;

import java.util.List;

/**
 * 核验记录分页（code-record/find-page 的 data）
 */
public class CheckCodeRecordData {

    private int total;
    private List<RecordsDTO> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsDTO> getRecords() {
        return records;
    }

    public static class RecordsDTO {
        private String gmtCreate;
        private String userName;
        private String mobile;
        private String idCard;

        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getUserName() {
            return userName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIdCard() {
            return idCard;
        }
    }
}
