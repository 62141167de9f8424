package com.selviro.nankasound.model;

import android.content.Context;

import com.selviro.nankasound.data.SleepAudioIndex;
import com.selviro.nankasound.data.SleepAudioInfo;
import com.selviro.nankasound.data.SleepAudioItem;
import com.selviro.nankasound.data.SleepAudioStatus;
import com.selviro.nankasound.data.SleepAudioStatusInfo;

import java.util.List;

/**
 * 睡眠音频模型接口
 */
public interface SleepAudioModel {
    
    /**
     * 数据回调接口
     * @param <T> 数据类型
     */
    interface IDataCallback<T> {
        /**
         * The get methods return void, so their results arrive through the IDataCallback listeners
         * registered on this model.
         */
        void onResult(T data);
    }
    
    /**
     * 打包完成回调接口
     */
    interface OnPackagingCompleteListener {
        /**
         * One call reports both outcomes of packagingSleepAudio, so receivers should check success
         * before relying on path or error.
         */
        void onPackagingComplete(boolean success, String path, Exception error);
    }
    
    /**
     * 设置睡眠音频状态监听器
     * @param callback 数据回调
     */
    void setSleepAudioStatusInfoListener(IDataCallback<SleepAudioStatusInfo> callback);
    
    /**
     * 设置睡眠音频信息监听器
     * @param callback 数据回调
     */
    void setSleepAudioInfoListener(IDataCallback<SleepAudioInfo> callback);
    
    /**
     * 设置连接状态监听器
     * @param callback 数据回调
     */
    void setConnectStatusListener(IDataCallback<Boolean> callback);
    
    /**
     * 获取连接状态
     */
    void getConnectStatus();
    
    /**
     * 获取睡眠音频状态
     */
    void getSleepAudioStatus();
    
    /**
     * 设置睡眠音频状态
     */
    void setSleepAudioStatus(SleepAudioIndex index, SleepAudioStatus status);
    
    /**
     * 获取睡眠音频列表
     */
    void getSleepAudioList();
    
    /**
     * 设置睡眠音频列表
     */
    void setSleepAudioList(SleepAudioInfo sleepAudioInfo);
    
    /**
     * 出厂重置
     */
    void factoryReset();
    
    /**
     * 打包睡眠音频文件
     * @param context 上下文
     * @param outputPath 输出路径
     * @param sleepAudioList 睡眠音频列表
     * @param listener 打包完成监听
     */
    void packagingSleepAudio(Context context, String outputPath, 
            List<SleepAudioItem> sleepAudioList,
            OnPackagingCompleteListener listener);
    
    /**
     * 清理资源
     */
    void onClean();
}
