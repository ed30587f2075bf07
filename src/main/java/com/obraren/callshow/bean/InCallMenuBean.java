/*
 * Immutable description of one menu button: every field is set once in the constructor and only
 * read afterwards.
 */
package com.obraren.callshow.bean;

import androidx.annotation.DrawableRes;

/**
 * One button of the in-call menu grid.
 */
public class InCallMenuBean {

    private int id;
    @DrawableRes
    private int iconRes;
    private String name;
    private String extra;

    public InCallMenuBean(int id, @DrawableRes int iconRes, String name, String extra) {
        this.id = id;
        this.iconRes = iconRes;
        this.name = name;
        this.extra = extra;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public String getExtra() {
        return extra;
    }
}
