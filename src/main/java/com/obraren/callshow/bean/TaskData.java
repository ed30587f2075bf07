package com.obraren.callshow.bean;

import com.google.gson.Gson;
import com.obraren.callshow.base.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of /api/taskCenter/index: the new-user, daily and limited tasks.
 */
public class TaskData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<TaskInfo> newsTasks;
        private List<TaskInfo> dailyTasks;
        private List<TaskInfo> limitTasks;

        public List<TaskInfo> getNewsTasks() {
            return newsTasks;
        }

        public List<TaskInfo> getDailyTasks() {
            return dailyTasks;
        }

        public List<TaskInfo> getLimitTasks() {
            return limitTasks;
        }
    }

    /**
     * Serializable because AddCoinData.AddCoinInfo, which is Serializable, holds one.
     */
    public static class TaskInfo implements Serializable {
        /**
         * task type, the same number EventTracker reports (4 = turn on notifications, 103 = set a ring, ...)
         */
        private int type;
        private String title;
        private String subTitle;
        private String img;
        /**
         * times the task must be done, and times done so far
         */
        private int num;
        private int finishNum;
        private int iconStyle;
        private String iconText;
        /**
         * 1 = done
         */
        private int state;
        private RedirectDto redirectDto;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getImg() {
            return img;
        }

        public int getNum() {
            return num;
        }

        public int getFinishNum() {
            return finishNum;
        }

        public int getIconStyle() {
            return iconStyle;
        }

        public String getIconText() {
            return iconText;
        }

        public boolean isDone() {
            return state == 1;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * The redirect as JSON, the form AppNavigator.handleRedirectJson reads; null without one.
         */
        public String getRedirectDtoString() {
            return redirectDto == null ? null : new Gson().toJson(redirectDto);
        }
    }
}
