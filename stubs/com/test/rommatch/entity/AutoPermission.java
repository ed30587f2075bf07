// Stand-in for the ROM-permission SDK's permission entry (not served): a permission type with its icon and text.
package com.test.rommatch.entity;

public class AutoPermission {

    private int type;
    private int icon;
    private String description;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
