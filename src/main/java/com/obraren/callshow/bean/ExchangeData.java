package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

/**
 * Response of /api/redEnvelope/exchange. data is present only when the exchange was made.
 */
public class ExchangeData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String rewardDetailId;
        private String amount;

        public String getRewardDetailId() {
            return rewardDetailId;
        }

        public String getAmount() {
            return amount;
        }
    }
}
