/*
 * Carries a finished call's number and length to another component inside an Intent. writeToParcel
 * and the Parcel constructor must keep the same field order, the string first and then the long.
 */
package com.obraren.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The number and length of a call that just ended, handed to CallEndedActivity.
 */
public class CallEndedData implements Parcelable {

    /**
     * May be null; Parcel's writeString and readString carry null through unchanged.
     */
    private String phoneNumber;
    /**
     * call length in milliseconds
     */
    private long callTime;

    public CallEndedData(String phoneNumber, long callTime) {
        this.phoneNumber = phoneNumber;
        this.callTime = callTime;
    }

    protected CallEndedData(Parcel in) {
        phoneNumber = in.readString();
        callTime = in.readLong();
    }

    /**
     * Creator that the framework uses to rebuild the object on the receiving side.
     */
    public static final Creator<CallEndedData> CREATOR = new Creator<CallEndedData>() {
        @Override
        public CallEndedData createFromParcel(Parcel in) {
            return new CallEndedData(in);
        }

        @Override
        public CallEndedData[] newArray(int size) {
            return new CallEndedData[size];
        }
    };

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * In milliseconds, so 65000 means 1 min 5 s.
     */
    public long getCallTime() {
        return callTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        dest.writeLong(callTime);
    }
}
