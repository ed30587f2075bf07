/*
 * Plain mutable holder for one editor choice, filled and read through its setters and getters with
 * no checks of its own.
 */
package com.obraren.callshow.bean;

/**
 * One choice in the custom call-screen editor: a gesture mode (type 1) or a button skin (type 2).
 */
public class EditCallBean {

    /**
     * Values for type; nothing here checks that type actually holds one of them.
     */
    public static final int TYPE_MODE = 1;
    public static final int TYPE_BUTTON = 2;

    private int type;
    private int id;
    private String title;
    /**
     * Int ids for the accept and reject images; like every int field here they stay 0 until set.
     */
    private int acceptRes;
    private int rejectRes;
    /**
     * Selection flag set by whoever lists the choices; the bean never clears other beans' flags,
     * so keeping one choice selected is the caller's job.
     */
    private boolean select;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAcceptRes() {
        return acceptRes;
    }

    public void setAcceptRes(int acceptRes) {
        this.acceptRes = acceptRes;
    }

    public int getRejectRes() {
        return rejectRes;
    }

    public void setRejectRes(int rejectRes) {
        this.rejectRes = rejectRes;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
