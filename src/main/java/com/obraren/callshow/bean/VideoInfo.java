package com.obraren.callshow.bean;

/**
 * A local video, as listed by RingtoneUtil.loadLocalVideos.
 */
public class VideoInfo {

    private String path;
    /**
     * length in milliseconds
     */
    private long duration;
    /**
     * true for the "record a new video" cell instead of a file
     */
    private boolean record;
    private boolean select;

    public VideoInfo() {
    }

    public VideoInfo(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
