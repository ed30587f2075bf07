/*
 * Song record stored by ObjectBox and passed through Android Parcels, holding title, singer, cover
 * and music URL strings under an entityId key. TempRingCursor.put reads the four strings through
 * the getters, and Parcel reading must follow the same order as writeToParcel.
 */
package com.obraren.callshow.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class TempRing implements Parcelable {

    /**
     * Store key; TempRingCursor.put overwrites it with the id the store returns.
     */
    @Id
    private long entityId;
    private String title;
    private String singer;
    private String coverUrl;
    private String musicUrl;

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order TempRing(Parcel) reads them; changing one side
        // without the other shifts every following value.
        dest.writeLong(this.entityId);
        dest.writeString(this.title);
        dest.writeString(this.singer);
        dest.writeString(this.coverUrl);
        dest.writeString(this.musicUrl);
    }

    /**
     * All fields start at their defaults: entityId 0 and each string null.
     */
    public TempRing() {
    }

    protected TempRing(Parcel in) {
        this.entityId = in.readLong();
        this.title = in.readString();
        this.singer = in.readString();
        this.coverUrl = in.readString();
        this.musicUrl = in.readString();
    }

    /**
     * Public static CREATOR lets Parcelable rebuild TempRing objects; newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<TempRing> CREATOR = new Parcelable.Creator<TempRing>() {
        @Override
        public TempRing createFromParcel(Parcel source) {
            return new TempRing(source);
        }

        @Override
        public TempRing[] newArray(int size) {
            return new TempRing[size];
        }
    };
}
