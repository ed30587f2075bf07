/*
 * Carries a redirect target made of a numeric type, an array of URL strings, an id, a classify
 * reference and a title. It implements Parcelable, for Android intents and bundles, as well as
 * Serializable. The Parcel constructor and writeToParcel must keep the same field order, and
 * CREATOR is what Android uses to rebuild instances.
 */
package com.obraren.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RedirectDto implements Parcelable, Serializable {

    private int redirectType;
    private String[] redirectUrl;
    private String redirectId;
    private String refClassifyid;
    private String title;


    public RedirectDto(){
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: an int, a string array,
     * then three strings. Reordering either side shifts every later value.
     */
    protected RedirectDto(Parcel in) {
        redirectType = in.readInt();
        // createStringArray pairs with writeStringArray and gives back null when a null array was
        // written.
        redirectUrl = in.createStringArray();
        redirectId = in.readString();
        refClassifyid = in.readString();
        title = in.readString();
    }

    public static final Creator<RedirectDto> CREATOR = new Creator<RedirectDto>() {
        @Override
        public RedirectDto createFromParcel(Parcel in) {
            return new RedirectDto(in);
        }

        @Override
        public RedirectDto[] newArray(int size) {
            return new RedirectDto[size];
        }
    };

    public int getRedirectType() {
        return redirectType;
    }

    public String[] getRedirectUrl() {
        return redirectUrl;
    }

    public String getRedirectId() {
        return redirectId;
    }

    public String getRefClassifyid() {
        return refClassifyid;
    }

    public String getTitle() {
        return title;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectUrl(String[] redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setRedirectId(String redirectId) {
        this.redirectId = redirectId;
    }

    public void setRefClassifyid(String refClassifyid) {
        this.refClassifyid = refClassifyid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(redirectType);
        dest.writeStringArray(redirectUrl);
        dest.writeString(redirectId);
        dest.writeString(refClassifyid);
        dest.writeString(title);
    }
}
