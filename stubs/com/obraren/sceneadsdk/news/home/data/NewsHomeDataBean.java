// Stand-in for the ad SDK's news tab list (the ad SDK is not served).
package com.obraren.sceneadsdk.news.home.data;

import java.util.List;

public class NewsHomeDataBean {

    private List<NewsHomeItem> navigationList;

    public List<NewsHomeItem> getNavigationList() {
        return navigationList;
    }

    public static class NewsHomeItem {

        private String name;
        private String navigationId;

        public String getName() {
            return name;
        }

        public String getNavigationId() {
            return navigationId;
        }
    }
}
