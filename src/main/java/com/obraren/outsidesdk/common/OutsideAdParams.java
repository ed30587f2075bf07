/*
 * Holds the SDK's outside-ad configuration: channel and product ids, a test flag, a diff-ad
 * interval and a list of per-type ad items. Instances come from the Lombok builder, and diffAdTime
 * is the only field with a setter after building.
 */
package com.obraren.outsidesdk.common;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.Singular;

@Getter
@Builder(toBuilder = true)
public class OutsideAdParams {

    private String channelId;

    private String prdId;

    @Builder.Default
    private boolean isTestMode = false;

    public void setDiffAdTime(long diffAdTime) {
        this.diffAdTime = diffAdTime;
    }

    private long diffAdTime;

    /**
     * Each builder call to addOutsideAd appends one item to this list.
     */
    @Singular("addOutsideAd")
    private List<OutsideAdItem> outsideAds;

    @Getter
    @Setter
    public static class OutsideAdItem{

        private int type;

        private long sameAdTime;

        private int showTimes;

        public OutsideAdItem(int type, long sameAdTime, int showTimes) {
            this.type = type;
            this.sameAdTime = sameAdTime;
            this.showTimes = showTimes;
        }
    }
}
