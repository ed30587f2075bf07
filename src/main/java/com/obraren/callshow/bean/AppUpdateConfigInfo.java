/*
 * A plain bean of the offered update's fields. It is Serializable, so the whole offer can go into
 * an Intent or Bundle extra.
 */
package com.obraren.callshow.bean;

import java.io.Serializable;

/**
 * The update offered by /api/sys/app/update.
 */
public class AppUpdateConfigInfo implements Serializable {

    /**
     * 1 = the update is forced
     */
    private int forceUpdate;
    /**
     * Address the update package is fetched from.
     */
    private String downUrl;
    private String versionName;
    /**
     * package size in MB
     */
    private float size;
    private String description;

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * A float in megabytes, for example 12.5; it stays 0 when nothing sets it.
     */
    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
