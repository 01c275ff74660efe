package com.tencent.smtt.audio.export;

/**
 * Stand-in for the browser-core audio SDK's track entity (com.tencent.smtt.audio.export), which is
 * not served anywhere. Holds the fields the app copies in and out.
 */
public class TbsAudioEntity {

    private int id;
    private String audioURL;
    private String title;
    private int type;
    private String originWebUrl;
    private String artist;
    private long lastPlayTime;
    private long totalTime;
    private String businessID;
    private String coverURL;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAudioURL() {
        return audioURL;
    }

    public void setAudioURL(String audioURL) {
        this.audioURL = audioURL;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOriginWebUrl() {
        return originWebUrl;
    }

    public void setOriginWebUrl(String originWebUrl) {
        this.originWebUrl = originWebUrl;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }
}
