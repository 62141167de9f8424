// Stand-in for FFmpegCommand's CommonCallBack (com.github.AnJoiner:FFmpegCommand, not served here):
// a callback whose methods do nothing until overridden.
package com.coder.ffmpeg.call;

public class CommonCallBack implements IFFmpegCallBack {
    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress, long pts) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }
}
