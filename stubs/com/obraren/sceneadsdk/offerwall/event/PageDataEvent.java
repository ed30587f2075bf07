// Stand-in for the ad SDK's offer-wall page data EventBus event (the ad SDK is not served); type 1 = data, 2 = failed.
package com.obraren.sceneadsdk.offerwall.event;

import com.obraren.sceneadsdk.offerwall.data.OfferwallHomeDataBean;

public class PageDataEvent {

    private final int mType;
    private final OfferwallHomeDataBean mBean;

    public PageDataEvent(int type, OfferwallHomeDataBean bean) {
        mType = type;
        mBean = bean;
    }

    public int getType() {
        return mType;
    }

    public OfferwallHomeDataBean getBean() {
        return mBean;
    }
}
