/*
 * Carries one redirect target as an ObjectBox entity that can also cross Android components as a
 * Parcelable or be Java-serialized: a type, a URL array, an id, a classification reference and a
 * title. Five fields travel through the parcel in a fixed order. The store keeps redirectType, the
 * three strings, entityId and redirectDtoString, but not the URL array. BoxIconInfo links to
 * stored rows and reads their redirectDtoString.
 */
package com.obraren.callshow.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public class BoxRedirectDto implements Parcelable, Serializable {

    /**
     * 跳转载体类型
     */
    private int redirectType;
    /**
     * Excluded from the store, so a row read back has redirectUrl null; it is still written to a
     * parcel.
     */
    @Transient
    private String[] redirectUrl;
    private String redirectId;
    private String refClassifyid;
    private String title;

    @Id
    public long entityId;
    /**
     * Stored column that BoxIconInfo.getRedirectDtoString returns when its own in-memory dto is
     * unset.
     */
    public String redirectDtoString;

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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor; entityId and
        // redirectDtoString are not written, so a parcelled copy arrives with 0 and null.
        dest.writeInt(this.redirectType);
        dest.writeStringArray(this.redirectUrl);
        dest.writeString(this.redirectId);
        dest.writeString(this.refClassifyid);
        dest.writeString(this.title);
    }

    /**
     * Lets ObjectBox create an instance before filling in the stored fields.
     */
    public BoxRedirectDto() {
    }

    protected BoxRedirectDto(Parcel in) {
        this.redirectType = in.readInt();
        this.redirectUrl = in.createStringArray();
        this.redirectId = in.readString();
        this.refClassifyid = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<BoxRedirectDto> CREATOR = new Parcelable.Creator<BoxRedirectDto>() {
        @Override
        public BoxRedirectDto createFromParcel(Parcel source) {
            return new BoxRedirectDto(source);
        }

        @Override
        public BoxRedirectDto[] newArray(int size) {
            return new BoxRedirectDto[size];
        }
    };
}
