/*
 * Holds one contact number together with its call-show state, an index letter and a selection
 * flag, and passes between components as a Parcelable. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them. A new field must be added at the same position in
 * both, or every later field is read wrongly.
 */
package com.obraren.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One phone number of a contact, as listed by RingtoneUtil.getContactList.
 */
public class ContactInfo implements Parcelable {

    private String contactId;
    private String name;
    private String phoneNum;
    /**
     * 1 = a call-show theme is set for this contact; its name is in theme
     */
    private int state;
    private String theme;
    /**
     * index letter: the first pinyin letter of the name, or "#"
     */
    private String tag;
    /**
     * Selection flag for list screens. It is parcelled too, so a copy sent through an Intent keeps
     * its state.
     */
    private boolean select;

    /**
     * No-argument constructor for filling an entry field by field through the setters.
     */
    public ContactInfo() {
    }

    protected ContactInfo(Parcel in) {
        contactId = in.readString();
        name = in.readString();
        phoneNum = in.readString();
        state = in.readInt();
        theme = in.readString();
        tag = in.readString();
        // select travels as one byte: written as 1 or 0, and any non-zero byte reads back as true.
        select = in.readByte() != 0;
    }

    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getState() {
        return state;
    }

    /**
     * Plain int with no range check; it stays 0 until set.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        // 0, because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: contactId, name, phoneNum, state, theme, tag, select. It must match the
        // Parcel constructor.
        dest.writeString(contactId);
        dest.writeString(name);
        dest.writeString(phoneNum);
        dest.writeInt(state);
        dest.writeString(theme);
        dest.writeString(tag);
        dest.writeByte((byte) (select ? 1 : 0));
    }
}
