/*
 * Paging record stored by ObjectBox and passed between Android components as a Parcelable,
 * carrying a string id, page and position counters, a long time and a hasNext flag.
 * RingPageCursor.put reads every field through the getters, and the Parcel constructor must read
 * fields in the exact order writeToParcel wrote them.
 */
package com.obraren.callshow.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class RingPage implements Parcelable {

    /**
     * Store key; RingPageCursor.put sends the current value and then replaces it with the id the
     * store returns.
     */
    @Id
    private long entityId;
    @SerializedName("id")
    private String id;
    private int page;
    private int position;
    private long time;
    private boolean hasNext;

    public RingPage() {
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

    public boolean getHasNext() {
        return this.hasNext;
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
        // Write order here must match the read order in RingPage(Parcel); the boolean goes out as
        // a byte, 1 for true and 0 for false.
        dest.writeLong(this.entityId);
        dest.writeString(this.id);
        dest.writeInt(this.page);
        dest.writeInt(this.position);
        dest.writeLong(this.time);
        dest.writeByte((byte) (this.hasNext ? 1 : 0));
    }

    protected RingPage(Parcel in) {
        this.entityId = in.readLong();
        this.id = in.readString();
        this.page = in.readInt();
        this.position = in.readInt();
        this.time = in.readLong();
        // Any nonzero byte reads back as true.
        this.hasNext = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static CREATOR field to rebuild objects from a Parcel;
     * newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<RingPage> CREATOR = new Parcelable.Creator<RingPage>() {
        @Override
        public RingPage createFromParcel(Parcel source) {
            return new RingPage(source);
        }

        @Override
        public RingPage[] newArray(int size) {
            return new RingPage[size];
        }
    };
}
