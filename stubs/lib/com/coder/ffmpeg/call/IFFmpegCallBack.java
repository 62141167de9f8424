// Stand-in for FFmpegCommand's callback (com.github.AnJoiner:FFmpegCommand, not served here): only the members this app calls.
package com.coder.ffmpeg.call;

public interface IFFmpegCallBack {
    void onStart();

    /** progress in percent of the output length, pts the output time reached in microseconds. */
    void onProgress(int progress, long pts);

    void onCancel();

    void onComplete();

    void onError(int errorCode, String errorMsg);
}
