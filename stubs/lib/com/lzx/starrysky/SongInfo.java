// Stand-in for StarrySky's SongInfo (com.github.EspoirX:StarrySky, not served here): only the members this app calls.
package com.lzx.starrysky;

public class SongInfo {
    private String songId = "";
    private String songUrl = "";
    private String songName = "";
    private String songCover = "";

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    /**
     * There is no getSongCover here, unlike the library's SongInfo, which can read the cover back.
     */
    public void setSongCover(String songCover) {
        this.songCover = songCover;
    }

    @Override
    public String toString() {
        return "SongInfo{songId=" + songId + ", songName=" + songName + ", songUrl=" + songUrl + ", songCover=" + songCover + "}";
    }
}
