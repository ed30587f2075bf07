/*
 * Stores a paging position as an ObjectBox entity that can also cross Android components as a
 * Parcelable: an id, a page number, a position within the page, a time value and whether more
 * pages follow. GuessSongPageCursor reads it through the getters and writes the assigned key back
 * with setEntityId. The parcel carries all six fields, the key included.
 */
package com.obraren.callshow.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 猜歌页码数据
 */
@Entity
public class GuessSongPage implements Parcelable {

    /**
     * Private, so the cursor goes through getEntityId and setEntityId; 0 means the object is not
     * yet stored.
     */
    @Id
    private long entityId;

    /**
     * Gson maps the JSON key "id" to this field; it is separate from entityId, which the store
     * assigns.
     */
    @SerializedName("id")
    private String id;
    /**
     * 第几页
     */
    private int page;
    /**
     * 此页的第几项
     */
    private int position;
    private long time;
    private boolean hasNext;

    public GuessSongPage() {
    }


    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: long, string, int, int, long, byte.
        dest.writeLong(this.entityId);
        dest.writeString(this.id);
        dest.writeInt(this.page);
        dest.writeInt(this.position);
        dest.writeLong(this.time);
        // hasNext is sent as a single byte, and the reader treats any nonzero byte as true.
        dest.writeByte(this.hasNext ? (byte) 1 : (byte) 0);
    }

    protected GuessSongPage(Parcel in) {
        this.entityId = in.readLong();
        this.id = in.readString();
        this.page = in.readInt();
        this.position = in.readInt();
        this.time = in.readLong();
        this.hasNext = in.readByte() != 0;
    }

    public static final Creator<GuessSongPage> CREATOR = new Creator<GuessSongPage>() {
        @Override
        public GuessSongPage createFromParcel(Parcel source) {
            return new GuessSongPage(source);
        }

        @Override
        public GuessSongPage[] newArray(int size) {
            return new GuessSongPage[size];
        }
    };
}
