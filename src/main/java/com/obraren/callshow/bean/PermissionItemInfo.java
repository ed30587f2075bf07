/*
 * Mutable row model: the list code sets the id, icon, label and granted state, then reads them
 * back to draw the row and act on it.
 */
package com.obraren.callshow.bean;

/**
 * One row of the fix-tool permission list.
 */
public class PermissionItemInfo {

    /**
     * the ROM permission id, or -1 for the replace-call-screen entry
     */
    private int permissionId;
    /**
     * Int resource id for the row's image; 0 until set.
     */
    private int resId;
    private String name;
    /**
     * Holds the granted state as last set; it does not refresh by itself when the permission
     * changes.
     */
    private boolean granted;

    public PermissionItemInfo() {
    }

    public int getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(int permissionId) {
        this.permissionId = permissionId;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }
}
