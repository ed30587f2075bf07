package com.obraren.callshow.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The ad or redirect carried by a ThemeData under the JSON key "redirectDto". Serialized back with
 * Gson it keeps the redirect keys (redirectType, redirectUrl, redirectId) that
 * AppNavigator.handleRedirectJson reads.
 */
public class Advertisement implements Parcelable {

    private int id;
    private int redirectType;
    @SerializedName("redirectUrl")
    private String[] redirectUrls;
    private String redirectId;
    /**
     * Image urls of a self-served ad; the first one is reported with its exposure and click.
     */
    private String[] urls;
    /**
     * Set when the ad comes from an ad SDK instead of being served with the theme.
     */
    private String sdkAdId;
    /**
     * The ad position an SDK feed ad is loaded into within the theme list.
     */
    private String adPositionId;
    private String adSpaceKey;
    /**
     * The ad's type as the server sends it, reported with the ad's exposure and click.
     */
    private int adType;

    public Advertisement() {
    }

    public int getId() {
        return id;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public String[] getRedirectUrls() {
        return redirectUrls;
    }

    public String getRedirectId() {
        return redirectId;
    }

    public String[] getUrls() {
        return urls;
    }

    public String getSdkAdId() {
        return sdkAdId;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public String getAdSpaceKey() {
        return adSpaceKey;
    }

    public int getAdType() {
        return adType;
    }

    public boolean isSdkAd() {
        return !TextUtils.isEmpty(sdkAdId);
    }

    public boolean isFeedAd() {
        return !TextUtils.isEmpty(adPositionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.redirectType);
        dest.writeStringArray(this.redirectUrls);
        dest.writeString(this.redirectId);
        dest.writeStringArray(this.urls);
        dest.writeString(this.sdkAdId);
        dest.writeString(this.adPositionId);
        dest.writeString(this.adSpaceKey);
        dest.writeInt(this.adType);
    }

    protected Advertisement(Parcel in) {
        this.id = in.readInt();
        this.redirectType = in.readInt();
        this.redirectUrls = in.createStringArray();
        this.redirectId = in.readString();
        this.urls = in.createStringArray();
        this.sdkAdId = in.readString();
        this.adPositionId = in.readString();
        this.adSpaceKey = in.readString();
        this.adType = in.readInt();
    }

    public static final Parcelable.Creator<Advertisement> CREATOR = new Parcelable.Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel source) {
            return new Advertisement(source);
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };
}
