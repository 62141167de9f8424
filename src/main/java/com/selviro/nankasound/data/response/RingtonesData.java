package com.selviro.nankasound.data.response;

/**
 * One alarm ringtone of the local list: its id (the raw resource id as text), the resource URL,
 * its name and whether it is playing.
 */
public class RingtonesData {
    private String id;
    private String url;
    private String name;
    private boolean play;

    public RingtonesData() {
    }

    public RingtonesData(String id, String url, String name, boolean play) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.play = play;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

}
