/*
 * Gson target for the feature config reply: a data object holding the pop-up flag and two ad
 * switches, all read-only after parsing.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

/**
 * Response of /api/feature/config: the new-user red envelope pop-up and the ring ad switches.
 */
public class NewUserGuideBean extends BaseModel {

    /**
     * Null when the reply lacks data, so callers check it before reading any switch.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private NewUserRedEnvelopePop newUserRedEnvelopePop;
        /**
         * Switches missing from the JSON parse as false, which leaves those ads off.
         */
        private boolean ringSetAdSwitch;
        private boolean ringSearchAdSwitch;

        public NewUserRedEnvelopePop getNewUserRedEnvelopePop() {
            return newUserRedEnvelopePop;
        }

        public boolean isRingSetAdSwitch() {
            return ringSetAdSwitch;
        }

        public boolean isRingSearchAdSwitch() {
            return ringSearchAdSwitch;
        }
    }

    public static class NewUserRedEnvelopePop {
        /**
         * False unless the server sends true; a null pop-up object has to be checked by the caller
         * first.
         */
        private boolean pop;

        public boolean isPop() {
            return pop;
        }
    }
}
