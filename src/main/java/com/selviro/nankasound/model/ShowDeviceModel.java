package com.selviro.nankasound.model;

import com.selviro.nankasound.constant.protocol.CommonSuccessOrFail;
import com.selviro.nankasound.data.WatchFaceStatus;
import com.selviro.nankasound.images.WatchFaceCallback;

public interface ShowDeviceModel {
    /**
     * 释放资源
     */
    void onClean();

    /**
     * 获取设备名称
     */
    void getDeviceName();


    /**
     * 设置设备名称
     *
     * @param deviceName 设备名称
     */
    void setDeviceName(String deviceName);

    /**
     * 设置连接状态监听器
     *
     * @param callback 回调
     */
    void setConnectStatusListener(IDataCallback<Boolean> callback);

    /**
     * 设置设备名称监听器
     *
     * @param callback 回调
     */
    void setDeviceNameListener(IDataCallback<String> callback);

    /**
     * 获取连接状态
     */
    void getConnectStatus();


    /**
     * 连接设备
     *
     * @param mac      蓝牙Mac
     * @param callback 回调
     */
    void connectDevice(String mac, IResultCallBack callback);

    /**
     * 回调接口
     */
    interface IResultCallBack {
        void onSuccess();

        void onFail();
    }


    /**
     * 查询手表表盘列表
     *
     * @param mac 蓝牙Mac
     */
    void getShowWatchFaceList(String mac);

    /**
     * 设置手表状态监听器
     *
     * @param callback 回调
     */
    void setWatchFaceStatusListener(IDataCallback<WatchFaceStatus> callback);

    /**
     * 设置表盘删除状态监听器
     *
     * @param callback 删除回调
     */
    void setWatchFaceDeleteStatusListener(IDataCallback<CommonSuccessOrFail> callback);

    /**
     * 删除手表指定表盘
     *
     * @param mac       蓝牙Mac
     * @param watchIndex 表盘下标
     */

    void deleteShowWatchFace(String mac, int watchIndex);

    /**
     * 查询手表音频传输的最大时间
     *
     * @param mac 蓝牙Mac
     */
    void getShowWatchMusicLength(String mac);

    /**
     * 设置手表音频最大时间监听器
     *
     * @param callback 回调
     */
    void setWatchFaceMusicLengthCallback(IDataCallback<Integer> callback);

    /**
     * 通用回调接口，用于返回单个数据结果
     *
     * @param <T> 数据类型
     */
    interface IDataCallback<T> {
        /**
         * 结果回调
         *
         * @param data 数据
         */
        void onResult(T data);
    }

    /**
     * 发送手表音频
     *
     * @param mac       蓝牙Mac
     * @param audioPath 音频文件路径
     */
    void sendShowWatchMusic(String mac, String audioPath);


    /**
     * 发送系统时间
     *
     * @param mac        蓝牙Mac
     * @param time       系统时间
     * @param timeFormat 时间格式
     */
    void sendSystemTime(String mac, long time, int timeFormat);


    void startUpload(String mac, String testFilePath, int type, WatchFaceCallback callback);

    /**
     * 转换单张图片方法
     *
     * @param sourceImagePath 原文件路径
     * @param outputFilePath 目标路径
     * @param callback 回调
     */
    void convertSingleImage(String sourceImagePath, String outputFilePath, ImageConvertCallback callback);

    /**
     * 生成并上传杰理格式表盘
     *
     * @param imagePath 图片路径
     */
    void generateAndUploadWatchFaceFromNetwork(String mac, String imagePath, String deviceModel, String appVersion, WatchFaceCallback callback);

    /**
     * 生成并上传杰理格式表盘
     *
     * @param imagePath 图片路径
     */
    void generateAndUploadWatchFace(String mac, String imagePath, String deviceModel, String appVersion, WatchFaceCallback callback);
    void generateAndUploadWatchFace(String mac, String imagePath, String deviceModel, String appVersion);

    /**
     * 图片转换回调接口
     */
    interface NewImageConvertCallback {
        void onImageConvertSuccess(String orderId, String sourceImagePath);

        void onImageConvertFailed(String inputFilePath);
    }

    /**
     * 图片转换回调接口
     */
    interface ImageConvertCallback {
        void onConvertSuccess(String outputFilePath);

        void onConvertFailed(String sourceImagePath);
    }

    interface UploadCallback {
        void onStart();

        void onProgress(int progress);

        void onCompleted();

        void onError(String errorMessage);
    }

    String convertToJLFormat(String imagePath);


}
