/*
 * Wraps the update-check reply: the envelope fields from BaseModel plus a Data object holding an
 * update flag and the offered update.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

/**
 * Response of /api/sys/app/update.
 */
public class AppUpdateData extends BaseModel {

    /**
     * Null when the reply carries no data object, so check it before reading the flag.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * true when a newer version is offered in config
         */
        private boolean updateFlag;
        /**
         * The offer's details, in the Serializable form that can be passed on.
         */
        private AppUpdateConfigInfo config;

        public boolean isUpdateFlag() {
            return updateFlag;
        }

        public void setUpdateFlag(boolean updateFlag) {
            this.updateFlag = updateFlag;
        }

        public AppUpdateConfigInfo getConfig() {
            return config;
        }

        public void setConfig(AppUpdateConfigInfo config) {
            this.config = config;
        }
    }
}
