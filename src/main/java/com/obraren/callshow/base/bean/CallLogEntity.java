package com.obraren.callshow.base.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A missed call read from the system call log. It is stored once its notification is posted, so
 * the same call (by callId) is not notified again.
 */
@Entity
public class CallLogEntity {

    /**
     * This is 0 until the first put. CallLogEntityCursor then writes the assigned id back here.
     */
    @Id
    private long entityId;
    /**
     * The call log row's _ID.
     */
    private long callId;
    private String name;
    private String number;
    private long date;
    private int duration;
    private int type;

    public CallLogEntity() {
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public long getCallId() {
        return callId;
    }

    public void setCallId(long callId) {
        this.callId = callId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
