// Stand-in for the ad SDK's offer-wall home data (the ad SDK is not served).
package com.obraren.sceneadsdk.offerwall.data;

import java.util.List;

public class OfferwallHomeDataBean {

    private List<CarouselDataBean> carouselDataS;

    public List<CarouselDataBean> getCarouselDataS() {
        return carouselDataS;
    }

    public static class CarouselDataBean {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
