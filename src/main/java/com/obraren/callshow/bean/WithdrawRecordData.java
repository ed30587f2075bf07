/*
 * Carries the cash-out record list reply: BaseModel's fields plus a data object whose list holds
 * one entry per record, each with an amount text, a creation time and a status code. The nested
 * types have getters only, so their fields are not set by any setter here.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

/**
 * Response of /api/redEnvelope/exchangeRecordList: the user's cash-out records.
 */
public class WithdrawRecordData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<WithdrawRecordInfo> list;

        public List<WithdrawRecordInfo> getList() {
            return list;
        }
    }

    public static class WithdrawRecordInfo {
        private String amount;
        /**
         * when the record was made, in milliseconds
         */
        private long createTime;
        /**
         * 0 = pending, 1 = paid, other = failed
         */
        private int statusId;

        public String getAmount() {
            return amount;
        }

        public long getCreateTime() {
            return createTime;
        }

        /**
         * Only 0 and 1 have their own meaning, so any other code, including one the server adds
         * later, reads as failed.
         */
        public int getStatusId() {
            return statusId;
        }
    }
}
