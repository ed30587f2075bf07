// Stand-in for the Umeng share platforms (not served): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ;

    /** The platform of that name (any case), or null when there is none. */
    public static SHARE_MEDIA convertToEmun(String name) {
        if (name == null) {
            return null;
        }
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(name.trim())) {
                return media;
            }
        }
        return null;
    }
}
