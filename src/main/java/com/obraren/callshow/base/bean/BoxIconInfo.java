/*
 * Holds one tab's display settings as an ObjectBox entity that is also Serializable: tab text,
 * icons for both states, font colors, transparency values, the redirect type and a GIF flag. Its
 * redirect target can live in two places: an in-memory BoxRedirectDto that is not persisted, and a
 * ToOne relation to a stored BoxRedirectDto row. Both redirect getters prefer the in-memory object
 * and fall back to the relation. BoxIconInfoCursor reads every field through the getters and,
 * after a put, sets entityId and the __boxStore reference that the relation relies on.
 */
package com.obraren.callshow.base.bean;

import com.google.gson.Gson;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToOne;

import java.io.Serializable;

@Entity
public class BoxIconInfo implements Serializable {
    /**
     * tab id
     */
    private String id;
    /**
     * tab 名称
     */
    private String tabName;
    private String tabType;
    /**
     * tab未点击时Icon
     */
    private String beforeTabIcon;
    /**
     * tab点击时Icon
     */
    private String afterTabIcon;
    /**
     * tab本地配置的默认未选中icon
     */
    private int defaultBeforeTabIcon;
    /**
     * tab本地配置的默认选中时icon
     */
    private int defaultAfterTabIcon;
    /**
     * Not stored as a column, so an entity read back from the store has this null; only the ToOne
     * below persists the link.
     */
    @Transient
    private BoxRedirectDto redirectDto;

    /**
     * ObjectBox key: 0 marks an object not yet stored, and BoxIconInfoCursor.put overwrites it
     * with the id the store assigns.
     */
    @Id
    public long entityId;

    /**
     * 跳转类型
     */
    private int redirectType;
    /**
     * tab未点击时文字颜色
     */
    private String beforeFontColor;
    /**
     * tab点击时文字颜色
     */
    private String afterFontColor;
    /**
     * tab 图标透明度
     */
    private int tabIconTransparent;
    /**
     * tab 文字颜色透明度
     */
    private int tabTextColorTransparent;

    private boolean isGif;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public int getTabIconTransparent() {
        return tabIconTransparent;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    /**
     * Serializes the in-memory dto to JSON with Gson when one is set; otherwise returns the
     * redirectDtoString saved on the related row, or null when no row is linked.
     */
    public String getRedirectDtoString() {
        if (redirectDto != null) {
            return new Gson().toJson(redirectDto);
        }
        BoxRedirectDto target = redirectDtoToOne.getTarget();
        return target == null ? null : target.redirectDtoString;
    }

    public String getBeforeTabIcon() {
        return beforeTabIcon;
    }

    public void setBeforeTabIcon(String beforeTabIcon) {
        this.beforeTabIcon = beforeTabIcon;
    }

    public String getAfterTabIcon() {
        return afterTabIcon;
    }

    public void setAfterTabIcon(String afterTabIcon) {
        this.afterTabIcon = afterTabIcon;
    }

    public int getDefaultBeforeTabIcon() {
        return defaultBeforeTabIcon;
    }

    public void setDefaultBeforeTabIcon(int defaultBeforeTabIcon) {
        this.defaultBeforeTabIcon = defaultBeforeTabIcon;
    }

    public int getDefaultAfterTabIcon() {
        return defaultAfterTabIcon;
    }

    public void setDefaultAfterTabIcon(int defaultAfterTabIcon) {
        this.defaultAfterTabIcon = defaultAfterTabIcon;
    }

    public String getBeforeFontColor() {
        return beforeFontColor;
    }

    public void setBeforeFontColor(String beforeFontColor) {
        this.beforeFontColor = beforeFontColor;
    }

    public String getAfterFontColor() {
        return afterFontColor;
    }

    public void setAfterFontColor(String afterFontColor) {
        this.afterFontColor = afterFontColor;
    }

    /**
     * Same preference as getRedirectDtoString: the unsaved object wins, else the related row,
     * which may be null.
     */
    public BoxRedirectDto getRedirectDto() {
        return redirectDto == null ? redirectDtoToOne.getTarget() : redirectDto;
    }

    public void setRedirectDto(BoxRedirectDto redirectDto) {
        this.redirectDto = redirectDto;
    }

    public void setTabIconTransparent(int tabIconTransparent) {
        this.tabIconTransparent = tabIconTransparent;
    }

    public int getTabTextColorTransparent() {
        return tabTextColorTransparent;
    }

    public void setTabTextColorTransparent(int tabTextColorTransparent) {
        this.tabTextColorTransparent = tabTextColorTransparent;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    /**
     * Java-transient, so serialization skips it; BoxIconInfoCursor assigns it after each put so
     * the ToOne can load its target from the store.
     */
    transient BoxStore __boxStore;
    /**
     * Built with this entity and the relation info from BoxIconInfo_, whose redirectDtoToOneId
     * property is the stored foreign-key column.
     */
    public ToOne<BoxRedirectDto> redirectDtoToOne = new ToOne<>(this, BoxIconInfo_.redirectDtoToOne);
}
