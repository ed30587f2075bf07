// Stand-in for the SensorsData analytics SDK (not served): records nothing.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

import java.util.List;

/**
 * Methods drop their arguments; the SensorsData SDK instead queues events and profile properties
 * for upload.
 */
public class SensorsDataAPI {

    public enum AutoTrackEventType {
        APP_START,
        APP_END,
        APP_CLICK,
        APP_VIEW_SCREEN
    }

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void track(String eventName) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void trackInstallation(String eventName, JSONObject properties) {
    }

    public void registerSuperProperties(JSONObject superProperties) {
    }

    public void profileSet(JSONObject properties) {
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
    }
}
