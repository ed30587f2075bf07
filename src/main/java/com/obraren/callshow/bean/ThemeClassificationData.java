/*
 * Parcelable holder of one topic's id, name, cover image and header image, so a topic can be
 * handed to its page in a Bundle. Gson or the no-arg constructor fill it, and the four strings are
 * parcelled in one fixed order.
 */
package com.obraren.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One theme classify (special topic) from /api/app/material/materialclassifylist.
 */
public class ThemeClassificationData implements Parcelable {

    private String id;
    private String name;
    private String imageUrl;
    /**
     * the header background of the topic page
     */
    private String bgTopicUrl;

    public ThemeClassificationData() {
    }

    /**
     * Reads id, name, imageUrl and bgTopicUrl in the same order writeToParcel writes them; null
     * strings survive the round trip.
     */
    protected ThemeClassificationData(Parcel in) {
        id = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        bgTopicUrl = in.readString();
    }

    public static final Creator<ThemeClassificationData> CREATOR = new Creator<ThemeClassificationData>() {
        @Override
        public ThemeClassificationData createFromParcel(Parcel in) {
            return new ThemeClassificationData(in);
        }

        @Override
        public ThemeClassificationData[] newArray(int size) {
            return new ThemeClassificationData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBgTopicUrl() {
        return bgTopicUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor; a new field has to go at the
        // same position in both.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(bgTopicUrl);
    }
}
