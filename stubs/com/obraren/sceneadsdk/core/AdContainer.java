// Stand-in for the ad SDK's ad container holder (the ad SDK is not served): keeps the ViewGroup an ad would render into.
package com.obraren.sceneadsdk.core;

import android.view.ViewGroup;

public class AdContainer {

    private ViewGroup mContainer;

    public void setContainer(ViewGroup container) {
        mContainer = container;
    }

    public void setBannerContainer(ViewGroup container) {
        mContainer = container;
    }

    public void setViewContainer(ViewGroup container) {
        mContainer = container;
    }

    public void setContainerView(ViewGroup container) {
        mContainer = container;
    }

    public void bind(ViewGroup container) {
        mContainer = container;
    }
}
