/*
 * Carries one home-page tab between screens and storage. Gson fills the server fields, while more
 * and select are local flags. The Parcel constructor and writeToParcel copy all ten fields in one
 * fixed order. A new field must be written and read at the same position in both, or every later
 * field shifts and comes back wrong.
 */
package com.obraren.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One category tab of the home page (/api/app/tab/list, tabType 2). Parcelable for fragment
 * arguments and Serializable for PrefUtil.putObject.
 */
public class MainTab implements Parcelable, Serializable {

    private String id;
    private String tabName;
    private RedirectDto redirectDto;
    /**
     * the tab the home page opens on
     */
    private boolean firstPage;
    private String selecteIcon;
    private String unselecteIcon;
    private String afterFontColor;
    private String beforeFontColor;
    /**
     * local only: the "more" cell of the collapsed tab grid
     */
    private boolean more;
    /**
     * UI state flag; it is parcelled with the other fields, so a restored tab keeps its selection.
     */
    private boolean select;

    public MainTab() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; each boolean comes back
     * from a single byte, and any non-zero value means true.
     */
    protected MainTab(Parcel in) {
        id = in.readString();
        tabName = in.readString();
        // Passes RedirectDto's class loader so the nested Parcelable can be recreated when
        // unparcelled; a redirect written as null reads back as null.
        redirectDto = in.readParcelable(RedirectDto.class.getClassLoader());
        firstPage = in.readByte() != 0;
        selecteIcon = in.readString();
        unselecteIcon = in.readString();
        afterFontColor = in.readString();
        beforeFontColor = in.readString();
        more = in.readByte() != 0;
        select = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; newArray only allocates an empty array of the given size.
     */
    public static final Creator<MainTab> CREATOR = new Creator<MainTab>() {
        @Override
        public MainTab createFromParcel(Parcel in) {
            return new MainTab(in);
        }

        @Override
        public MainTab[] newArray(int size) {
            return new MainTab[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public RedirectDto getRedirectDto() {
        return redirectDto;
    }

    public void setRedirectDto(RedirectDto redirectDto) {
        this.redirectDto = redirectDto;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public String getSelecteIcon() {
        return selecteIcon;
    }

    public String getUnselecteIcon() {
        return unselecteIcon;
    }

    public String getAfterFontColor() {
        return afterFontColor;
    }

    public String getBeforeFontColor() {
        return beforeFontColor;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(tabName);
        dest.writeParcelable(redirectDto, flags);
        // Each flag is stored as byte 1 or 0. For example, firstPage true is written as 1 and read
        // back as true by the constructor.
        dest.writeByte((byte) (firstPage ? 1 : 0));
        dest.writeString(selecteIcon);
        dest.writeString(unselecteIcon);
        dest.writeString(afterFontColor);
        dest.writeString(beforeFontColor);
        dest.writeByte((byte) (more ? 1 : 0));
        dest.writeByte((byte) (select ? 1 : 0));
    }
}
