/*
 * Gson-style payload whose redirect and action fields appear at two levels: at the top level and
 * again inside ResponseParams.LaunchParams. Getters only return what was parsed, so a level that
 * is absent yields nulls and zeros. Each nested class is Serializable as well, because Java
 * serialization of the outer object needs every non-transient field type to be serializable.
 */
package com.obraren.callshow.bean;

import java.io.Serializable;

/**
 * A push message payload. A pass-through message (pass_through 1) carries its launch target in
 * responseParams.launchParams; a notification message carries it at the top level.
 */
public class PushMessageInfo implements Serializable {

    /**
     * The underscored name matches the JSON key for Gson; as an int it reads 0 when absent, which
     * is not the pass-through value 1.
     */
    private int pass_through;
    private String taskId;
    private String messageId;
    private String title;
    private String content;
    /**
     * Null on notification messages or when the key is missing; check it and its launchParams
     * before reading nested fields.
     */
    private ResponseParams responseParams;
    /**
     * From here down, the fields repeat LaunchParams one for one; these top-level copies are the
     * ones a notification message fills.
     */
    private int pushSource;
    private int redirectType;
    private String redirectUrl;
    private int actionType;
    private String actionId;
    private String newActionId;
    private String label;

    public int getPass_through() {
        return pass_through;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getPushSource() {
        return pushSource;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionId() {
        return actionId;
    }

    public String getNewActionId() {
        return newActionId;
    }

    public String getLabel() {
        return label;
    }

    public ResponseParams getResponseParams() {
        return responseParams;
    }

    /**
     * Extra wrapper level that matches the JSON nesting responseParams.launchParams.
     */
    public static class ResponseParams implements Serializable {
        private LaunchParams launchParams;

        public LaunchParams getLaunchParams() {
            return launchParams;
        }
    }

    /**
     * Same field names and types as the top-level set, so one reader can handle either source
     * field by field.
     */
    public static class LaunchParams implements Serializable {
        private int pushSource;
        private int redirectType;
        private String redirectUrl;
        private int actionType;
        private String actionId;
        private String newActionId;
        private String label;

        public int getPushSource() {
            return pushSource;
        }

        public int getRedirectType() {
            return redirectType;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public int getActionType() {
            return actionType;
        }

        public String getActionId() {
            return actionId;
        }

        public String getNewActionId() {
            return newActionId;
        }

        public String getLabel() {
            return label;
        }
    }
}
