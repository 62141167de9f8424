/*
 * Declares the events reported while a watch face is generated and then uploaded, including upload
 * progress.
 */
package com.selviro.nankasound.images;

/**
 * 表盘处理回调接口
 */
public interface WatchFaceCallback {
    void onWatchFaceGenerated(String watchFacePath);
    void onWatchFaceGenerationFailed(String errorMessage);
    void onUploadStarted();
    void onUploadProgress(int progress);
    void onUploadCompleted();
    void onUploadFailed(String errorMessage);
}
