package com.selviro.nankasound.data.response;

/**
 * One sleep sound: an entry of the server's list (id, name, device name, picture, file, the device tone id) or
 * a local DIY file, with the list's selection and playback flags.
 */
public class SleepAudioData {
    private String id;
    private String name;
    private String fixedName;
    private String image;
    private String filePath;
    private int toneId;
    private boolean checked;
    private boolean choose;
    private boolean play;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The sound's name on the device, if the server gives one.
     */
    public String getFixedName() {
        return fixedName;
    }

    public String getImage() {
        return image;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getToneId() {
        return toneId;
    }

    public void setToneId(int toneId) {
        this.toneId = toneId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    @Override
    public String toString() {
        return "SleepAudioData{id='" + id + "', name='" + name + "', toneId=" + toneId
                + ", checked=" + checked + ", choose=" + choose + ", play=" + play + "}";
    }
}
