/*
 * Response model for a coin or point award: AddCoinData inherits whatever BaseModel carries and
 * adds one AddCoinInfo payload under data. AddCoinInfo holds the award amount, the daily and
 * first-time totals, flags for first events, optional detail identifiers and a nested
 * TaskData.TaskInfo. The payload is Serializable, so it can be passed between components as a
 * whole. Primitive fields read as 0 or false until set, while the boxed Long fields and taskDTO
 * stay null.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.io.Serializable;

public class AddCoinData extends BaseModel {

    /**
     * Payload of the response; it stays null until setData is called, so callers should check it
     * before reading any field.
     */
    private AddCoinInfo data;

    public AddCoinInfo getData() {
        return data;
    }

    public void setData(AddCoinInfo data) {
        this.data = data;
    }

    public static class AddCoinInfo implements Serializable {

        //首次设置来电秀
        private boolean firstSetCallshow;
        /**
         * 是否为首次调起
         */
        private boolean firstPoint;
        /**
         * Amount awarded by this response; as a primitive long it reads 0 until set, unlike the
         * boxed Long fields below.
         */
        private long point;

        /**
         * 当天已领取积分
         */
        private long todayPoints;

        private long firstPoints;
        /**
         * 金币明细id
         */
        private Long coinDetailId;

        /**
         * 金币明细类型
         */
        private Long coinDetailType;

        /**
         * 是否是双倍奖励
         */
        private Long doubleBusinessType;
        /**
         * 是下一个积分
         */
        private long nextPoint;

        /**
         * 任务
         */
        private TaskData.TaskInfo taskDTO;

        public long getPoint() {
            return point;
        }

        public void setPoint(long point) {
            this.point = point;
        }

        public long getNextPoint() {
            return nextPoint;
        }

        public void setNextPoint(long nextPoint) {
            this.nextPoint = nextPoint;
        }

        /**
         * Unboxes the nullable id and maps null to 0L, so callers can never hit a
         * NullPointerException here; an unset id yields 0 and an id of 15 yields 15.
         */
        public long getCoinDetailId() {
            return coinDetailId == null ? 0L : coinDetailId;
        }

        public void setCoinDetailId(Long coinDetailId) {
            this.coinDetailId = coinDetailId;
        }

        /**
         * Unlike getCoinDetailId, this returns the boxed value as is, so it may be null and must
         * be checked before auto-unboxing.
         */
        public Long getCoinDetailType() {
            return coinDetailType;
        }

        public void setCoinDetailType(Long coinDetailType) {
            this.coinDetailType = coinDetailType;
        }

        public Long getDoubleBusinessType() {
            return doubleBusinessType;
        }

        public void setDoubleBusinessType(Long doubleBusinessType) {
            this.doubleBusinessType = doubleBusinessType;
        }

        public long getFirstPoints() {
            return firstPoints;
        }

        public void setFirstPoints(long firstPoints) {
            this.firstPoints = firstPoints;
        }

        public long getTodayPoints() {
            return todayPoints;
        }

        public void setTodayPoints(long todayPoints) {
            this.todayPoints = todayPoints;
        }

        public boolean isFirstPoint() {
            return firstPoint;
        }

        public void setFirstPoint(boolean firstPoint) {
            this.firstPoint = firstPoint;
        }

        public boolean isFirstSetCallshow() {
            return firstSetCallshow;
        }

        public void setFirstSetCallshow(boolean firstSetCallshow) {
            this.firstSetCallshow = firstSetCallshow;
        }

        public TaskData.TaskInfo getTaskDTO() {
            return taskDTO;
        }

        public void setTaskDTO(TaskData.TaskInfo taskDTO) {
            this.taskDTO = taskDTO;
        }
    }

}
