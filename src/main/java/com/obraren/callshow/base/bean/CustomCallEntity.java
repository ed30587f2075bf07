/*
 * Holds nine values describing the custom call screen, all numeric: the key, the answer gesture
 * and its position, the background kind, three image resource values, and the button position and
 * type. Three fields have two accessor pairs: getAcceptRejectWay, getAcceptImageRes and
 * getRejectImageRes with their setters read and write way, acceptRes and rejectRes, so a value set
 * under one name reads back under the other.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The saved custom incoming-call screen: how the call is answered and which button images are
 * shown. CallView keeps at most one in its box.
 */
@Entity
public class CustomCallEntity {

    /**
     * 0 marks a new object; put assigns an id and CustomCallEntityCursor writes it back here.
     */
    @Id
    private long id;
    /**
     * Answer gesture: 1 buttons, 2 slide up/down, 3 slide left/right.
     */
    private int way;
    /**
     * CustomCallEntityCursor writes it in the first collect call together with way, backgroundType
     * and avatarRes.
     */
    private int wayPosition;
    private int backgroundType;
    private int avatarRes;
    private int acceptRes;
    private int rejectRes;
    private int buttonPosition;
    private int buttonType;

    /**
     * Kept because the model builds this entity with USE_NO_ARG_CONSTRUCTOR.
     */
    public CustomCallEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public int getAcceptRejectWay() {
        return way;
    }

    /**
     * Writes the same field as setWay, e.g. setAcceptRejectWay(3) makes getWay return 3.
     */
    public void setAcceptRejectWay(int way) {
        this.way = way;
    }

    public int getWayPosition() {
        return wayPosition;
    }

    public void setWayPosition(int wayPosition) {
        this.wayPosition = wayPosition;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public int getAvatarRes() {
        return avatarRes;
    }

    public void setAvatarRes(int avatarRes) {
        this.avatarRes = avatarRes;
    }

    public int getAcceptRes() {
        return acceptRes;
    }

    public void setAcceptRes(int acceptRes) {
        this.acceptRes = acceptRes;
    }

    public int getAcceptImageRes() {
        return acceptRes;
    }

    public void setAcceptImageRes(int acceptRes) {
        this.acceptRes = acceptRes;
    }

    public int getRejectRes() {
        return rejectRes;
    }

    public void setRejectRes(int rejectRes) {
        this.rejectRes = rejectRes;
    }

    public int getRejectImageRes() {
        return rejectRes;
    }

    /**
     * Writes rejectRes, the field setRejectRes also sets.
     */
    public void setRejectImageRes(int rejectRes) {
        this.rejectRes = rejectRes;
    }

    public int getButtonPosition() {
        return buttonPosition;
    }

    public void setButtonPosition(int buttonPosition) {
        this.buttonPosition = buttonPosition;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }
}
