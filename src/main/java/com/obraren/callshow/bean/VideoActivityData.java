/*
 * Parcelable holder of four strings for a video screen: a type, a page name, and a classify id and
 * name. Values come from the public constructor or the setters and are written to a Parcel by
 * writeToParcel. CREATOR rebuilds them through the protected Parcel constructor, which must read
 * in the same order.
 */
package com.obraren.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoActivityData implements Parcelable {
    private String type;
    private String pageName;
    private String classifyId;
    private String classifyName;

    public VideoActivityData(String type, String pageName, String classifyId, String classifyName) {
        this.type = type;
        this.pageName = pageName;
        this.classifyId = classifyId;
        this.classifyName = classifyName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is type, pageName, classifyId, then classifyName. The Parcel constructor
        // reads in this same order, so both sides must change together.
        dest.writeString(this.type);
        dest.writeString(this.pageName);
        dest.writeString(this.classifyId);
        dest.writeString(this.classifyName);
    }

    /**
     * Called by CREATOR; each readString returns the value, possibly null, that was written at the
     * same position.
     */
    protected  VideoActivityData(Parcel in) {
        this.type = in.readString();
        this.pageName = in.readString();
        this.classifyId = in.readString();
        this.classifyName = in.readString();
    }

    public static final Parcelable.Creator<VideoActivityData> CREATOR = new Parcelable.Creator<VideoActivityData>() {
        @Override
        public VideoActivityData createFromParcel(Parcel source) {
            return new VideoActivityData(source);
        }

        @Override
        public VideoActivityData[] newArray(int size) {
            return new VideoActivityData[size];
        }
    };
}
