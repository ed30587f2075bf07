package com.obraren.callshow.ring.bean;

/**
 * The ring picked in a ring list, posted with AdEventMessage 31 so the host page plays it. A
 * negative position means playback was paused.
 */
public class ChooseRingResult {

    private int position;
    private String ringName;
    private String audioUrl;
    private String ringClassify;

    public ChooseRingResult(int position, String ringName, String audioUrl, String ringClassify) {
        this.position = position;
        this.ringName = ringName;
        this.audioUrl = audioUrl;
        this.ringClassify = ringClassify;
    }

    public int getPosition() {
        return position;
    }

    public String getRingName() {
        return ringName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getRingClassify() {
        return ringClassify;
    }
}
