package com.selviro.nankasound.data.response;

/**
 * One sleep sound: server fields (id, tone id on the device, name, image and file URLs) plus the
 * list's own checked / chosen / playing flags.
 */
public class SleepAudioData {
    private String id;
    private int toneId;
    private String name;
    private String image;
    private String filePath;
    private boolean checked;
    private boolean choose;
    private boolean play;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getToneId() {
        return toneId;
    }

    public void setToneId(int toneId) {
        this.toneId = toneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
