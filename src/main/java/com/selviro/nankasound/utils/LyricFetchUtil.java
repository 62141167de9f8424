/*
 * Follows the first active media session that this app can see through MediaSessionManager. It
 * reports the session's title, artist, any lyric-like text and playback state changes to one
 * listener. Access depends on this app being an enabled notification listener. startLyricFetch
 * checks the secure setting, proves access with a getActiveSessions call, registers a single
 * reusable callback on the chosen controller and pushes the current metadata once. stopLyricFetch
 * unregisters that callback and drops the session state, and requestNotificationAccess opens the
 * settings screen where the user grants access.
 */
package com.selviro.nankasound.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.text.TextUtils;

import com.selviro.lib.util.LogUtil;

import java.util.List;

/**
 * 使用MediaSession API来获取播放器的歌词
 */
public class LyricFetchUtil {
    
    private static final String TAG = "LyricFetchUtil";

    // 常量
    private static final String NOTIFICATION_LISTENER_SETTING = "enabled_notification_listeners";

    
    // MediaSession
    private MediaSessionManager mediaSessionManager;
    /**
     * Set only when startLyricFetch finds a session, and cleared by stopLyricFetch.
     */
    private MediaController mediaController;
    /**
     * Built once in the constructor and then reused, so unregisterCallback receives the same
     * object that registerCallback was given.
     */
    private MediaController.Callback controllerCallback;
    
    // 上下文
    private Context context;
    
    // 歌词更新监听器
    private OnLyricUpdateListener lyricUpdateListener;
    
    /**
     * 歌词更新监听器接口
     */
    public interface OnLyricUpdateListener {
        /**
         * When this is called from metadata handling, none of the three strings is null; missing
         * values arrive as empty strings.
         */
        void onLyricUpdate(String title, String artist, String lyrics);
        /**
         * state is the raw PlaybackState constant, such as PlaybackState.STATE_PLAYING.
         */
        void onPlaybackStateChanged(int state);
    }
    
    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public LyricFetchUtil(Context context) {
        // Keeps the application context, so an Activity passed in is not retained by this object.
        // requestNotificationAccess takes its own context for starting activities.
        this.context = context.getApplicationContext();
        initMediaCallback();
    }
    
    /**
     * 设置歌词更新监听器
     */
    public void setOnLyricUpdateListener(OnLyricUpdateListener listener) {
        this.lyricUpdateListener = listener;
    }
    
    /**
     * 初始化MediaController回调
     */
    private void initMediaCallback() {
        // Metadata changes go through the same path as the initial read in startLyricFetch. A null
        // playback state is not forwarded to the listener.
        controllerCallback = new MediaController.Callback() {
            @Override
            public void onMetadataChanged(MediaMetadata metadata) {
                super.onMetadataChanged(metadata);
                handleMetadataChanged(metadata);
            }

            @Override
            public void onPlaybackStateChanged(PlaybackState state) {
                super.onPlaybackStateChanged(state);
                if (lyricUpdateListener != null && state != null) {
                    lyricUpdateListener.onPlaybackStateChanged(state.getState());
                }
            }

        };
    }
    
    /**
     * 开始获取歌词
     */
    public boolean startLyricFetch() {
        try {
            // Access is checked in two steps. The first reads only the enabled-listener setting.
            // verifyNotificationAccess then confirms access with a real getActiveSessions call,
            // which throws SecurityException when access is missing. The method returns false when
            // either step fails or anything throws, and true once access works, even if no session
            // is active.
            LogUtil.info(TAG, "开始启动歌词获取，当前权限状态: " + getPermissionStatusDescription());
            
            // 检查必要权限
            if (!checkRequiredPermissions()) {
                LogUtil.info(TAG, "权限检查失败，需要用户授权");
                return false;
            }
            
            // 检查通知访问权限
            if (!verifyNotificationAccess()) {
                LogUtil.info(TAG, "权限验证失败，尽管设置显示已授权");
                return false;
            }
            
            // 获取MediaSessionManager
            if (mediaSessionManager == null) {
                mediaSessionManager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
            }
            
            if (mediaSessionManager == null) {
                LogUtil.error(TAG, "无法获取MediaSessionManager服务");
                return false;
            }
            
            // 获取当前活动的MediaSession
            List<MediaController> controllers = mediaSessionManager.getActiveSessions(
                    getOwnListenerComponent()
            );
            
            // getActiveSessions is given this app's enabled listener component, which
            // getOwnListenerComponent supplies.
            if (!controllers.isEmpty()) {
                // 找到第一个活动的媒体会话
                if (mediaController != null) {
                    // The previous session is detached first, so the shared callback stays
                    // registered on only one controller.
                    mediaController.unregisterCallback(controllerCallback);
                }
                
                // Only the first controller in the returned list is followed. Later sessions are
                // ignored until startLyricFetch runs again.
                mediaController = controllers.get(0);
                mediaController.registerCallback(controllerCallback);
                
                // 立即获取一次当前状态
                handleMetadataChanged(mediaController.getMetadata());
                
                // The current metadata has already been pushed to the listener, so the listener
                // has data before the next change arrives.
                LogUtil.info(TAG, "歌词获取启动成功");
                return true;
            } else {
                LogUtil.info(TAG, "没有活动的媒体会话");
                // Finding no session is not treated as failure. A previously followed controller,
                // if there is one, stays registered.
                return true;
            }
            
        } catch (SecurityException e) {
            // 权限不足异常
            LogUtil.error(TAG, "权限不足，无法获取媒体会话: " + e.getMessage());
            // SecurityException is caught before the general handler, so a lack of access is
            // logged separately from other errors.
            return false;
        } catch (Exception e) {
            LogUtil.error(TAG, "启动歌词获取失败: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * 检查所有必要的权限是否已授予
     *
     * @return 如果所有权限都已授予返回true，否则返回false
     */
    private boolean checkRequiredPermissions() {
        // 检查通知访问权限
        if (!hasNotificationAccess()) {
            LogUtil.info(TAG, "缺少通知访问权限");
            return false;
        }
        
        return true;
    }
    
    /**
     * 请求通知访问权限
     *
     * @param activityContext Activity上下文，用于启动设置页面
     */
    public void requestNotificationAccess(Context activityContext) {
        try {
            // 首先尝试直接启动通知访问设置页面
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            // NEW_TASK lets the call work from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
            // 检查是否有应用可以处理这个Intent
            if (intent.resolveActivity(activityContext.getPackageManager()) != null) {
                activityContext.startActivity(intent);
            } else {
                // 如果没有找到处理Intent的应用，仍然尝试直接启动
                Intent fallbackIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If resolveActivity finds no handler, the same intent is started anyway. A
                // resulting ActivityNotFoundException lands in the catch below, which falls back
                // to the general settings screen.
                activityContext.startActivity(fallbackIntent);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "启动通知权限设置失败: " + e.getMessage());
            // 备用方案：打开系统设置页面
            try {
                Intent fallbackIntent = new Intent(Settings.ACTION_SETTINGS);
                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityContext.startActivity(fallbackIntent);
            } catch (Exception fallbackException) {
                LogUtil.error(TAG, "打开设置页面也失败了: " + fallbackException.getMessage());
            }
        }
    }
    
    /**
     * 处理元数据变化
     *
     * @param metadata 媒体元数据
     */
    private void handleMetadataChanged(MediaMetadata metadata) {
        // Nothing is reported if no listener is set or the metadata is null.
        if (metadata != null && lyricUpdateListener != null) {
            String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
            String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
            
            // 尝试获取歌词信息
            String lyrics = extractLyricsFromMetadata(metadata);
            
            // 确保所有字段都不为null
            if (title == null) title = "";
            if (artist == null) artist = "";
            if (lyrics == null) lyrics = "";
            
            lyricUpdateListener.onLyricUpdate(title, artist, lyrics);
        }
    }
    
    /**
     * 从MediaMetadata中提取歌词信息
     *
     * @param metadata 媒体元数据
     * @return 歌词字符串
     */
    private String extractLyricsFromMetadata(MediaMetadata metadata) {
        if (metadata == null) {
            return "";
        }
        
        // Text fields are probed in a fixed order, display description and then compilation, and
        // the first non-empty value is returned.
        String lyrics = "";
        try {
            String[] lyricKeys = {
                MediaMetadata.METADATA_KEY_DISPLAY_DESCRIPTION,
                MediaMetadata.METADATA_KEY_COMPILATION,
            };

            for (String key : lyricKeys) {
                lyrics = getSafeMetadataString(metadata, key);
                if (!TextUtils.isEmpty(lyrics)) {
                    return lyrics;
                }

            }
            
            // 尝试检查曲目编号信息中是否包含歌词
            String albumInfo = getSafeMetadataString(metadata, MediaMetadata.METADATA_KEY_TRACK_NUMBER);
            // The track-number value is used only if it looks like lyrics. A value containing a
            // line break and longer than 50 characters passes, so a 40-character value or a plain
            // number does not.
            if (albumInfo != null && !TextUtils.isEmpty(albumInfo)) {
                if (isLikelyLyrics(albumInfo)) {
                    return albumInfo;
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "提取歌词信息时发生异常: " + e.getMessage());
        }
        
        // lyrics holds the result for the last probed key, which may be null, so it is normalised
        // to an empty string.
        return lyrics != null ? lyrics : "";
    }
    
    /**
     * 安全地获取MediaMetadata中的字符串值
     *
     * @param metadata 媒体元数据
     * @param key      元数据键
     * @return 字符串值，如果获取失败则返回null
     */
    private String getSafeMetadataString(MediaMetadata metadata, String key) {
        try {
            // A key that is absent from the metadata returns null without any further lookup.
            if (metadata.containsKey(key)) {
                LogUtil.info(TAG, "Bundle方式获取元数据: " + key);
                // Text values are read from the metadata itself first, then from the description's
                // extras bundle. Any non-null extra is returned as its toString().
                CharSequence text = metadata.getText(key);
                if (text != null) {
                    return text.toString();
                }
                Bundle bundle = metadata.getDescription().getExtras();
                if (bundle != null&&bundle.containsKey(key) && bundle != null) {
                    Object value = bundle.get(key);
                    if (value instanceof CharSequence) {
                        return ((CharSequence) value).toString();
                    } else if (value instanceof String) {
                        return (String) value;
                    }else if (value instanceof Long) {
                        return value.toString();
                    }else if (value instanceof Integer) {
                        return value.toString();
                    }else if (value instanceof Double) {
                        return value.toString();
                    }else if (value instanceof Float) {
                        return value.toString();
                    }else if (value != null) {
                        return value.toString();
                    }
                }
                
                // 数值类型的键直接按long读取
                if (MediaMetadata.METADATA_KEY_TRACK_NUMBER.equals(key)) {
                    // This is reached only when neither getText nor the extras produced a value.
                    // The two track keys are read as longs, so track 3 gives "3".
                    LogUtil.info(TAG, "Bundle方式获取元数据: " +metadata.getLong(key));
                    return String.valueOf(metadata.getLong(key));
                } else if (MediaMetadata.METADATA_KEY_NUM_TRACKS.equals(key)) {
                    return String.valueOf(metadata.getLong(key));
                }
            }
        } catch (Exception e) {
            // 忽略这个键的获取失败，继续处理其他键
            LogUtil.info(TAG, "安全获取元数据失败，键: " + key + ", 错误: " + e.getMessage());
        }
        // Absent keys, keys with no readable value and any caught exception all end here with
        // null.
        return null;
    }
    
    /**
     * 判断字符串是否可能是歌词
     *
     * @param text 要检查的文本
     * @return 如果可能是歌词返回true，否则返回false
     */
    private boolean isLikelyLyrics(String text) {
        // 简单的启发式方法判断文本是否可能是歌词
        // 包含换行符且长度较长的文本更可能是歌词
        return text.contains("\n") && text.length() > 50;
    }
    
    /**
     * 停止获取歌词
     */
    public void stopLyricFetch() {
        // The finally block clears the controller and the manager even if unregistering throws, so
        // a later start looks both up again. The listener and the callback are kept for that
        // restart.
        try {
            // 注销会话回调
            if (mediaController != null && controllerCallback != null) {
                mediaController.unregisterCallback(controllerCallback);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "注销媒体控制器回调时出错: " + e.getMessage());
        } finally {
            mediaController = null;
            mediaSessionManager = null;
        }
    }
    
    /**
     * 检查媒体是否正在播放
     */
    public boolean isPlaying() {
        // Returns false when no session is followed, when the state is unavailable, or when the
        // query throws.
        if (mediaController != null) {
            try {
                PlaybackState playbackState = mediaController.getPlaybackState();
                return playbackState != null && playbackState.getState() == PlaybackState.STATE_PLAYING;
            } catch (Exception e) {
                LogUtil.error(TAG, "检查播放状态时出错: " + e.getMessage());
                return false;
            }
        }
        return false;
    }
    
    /**
     * 注册配置变更监听器
     */
    public boolean registerConfigChangedListener(Context context) {
        // 实际逻辑由startLyricFetch处理
        LogUtil.info(TAG, "重新注册配置变更监听器");
        // Reruns startLyricFetch, which moves the shared callback to whichever session is now
        // first.
        return startLyricFetch();
    }
    
    /**
     * 获取当前权限状态描述
     *
     * @return 权限状态描述字符串
     */
    public String getPermissionStatusDescription() {
        StringBuilder status = new StringBuilder();
        
        // 通知访问权限状态
        status.append("通知访问权限: ").append(hasNotificationAccess() ? "已授予" : "未授予");
        
        return status.toString();
    }
    
    /**
     * 检查通知访问权限
     *
     * @return 如果有通知访问权限返回true，否则返回false
     */
    public boolean hasNotificationAccess() {
        try {
            // The setting holds colon-separated flattened component names. A match needs only this
            // app's package, not a particular listener class.
            String packageName = context.getPackageName();
            String flat = Settings.Secure.getString(context.getContentResolver(), NOTIFICATION_LISTENER_SETTING);
            
            LogUtil.info(TAG, "当前应用包名: " + packageName);
            LogUtil.info(TAG, "已启用的通知监听器列表: " + flat);
            
            if (flat != null && !flat.isEmpty()) {
                final String[] names = flat.split(":");
                // 遍历已启用的监听器组件
                for (String name : names) {
                    if (!name.isEmpty()) {
                        // unflattenFromString returns null for an entry that is not a
                        // package/class pair, and such entries are skipped.
                        final ComponentName cn = ComponentName.unflattenFromString(name);
                        if (cn != null) {
                            LogUtil.info(TAG, "检查监听器组件: " + cn.flattenToString());
                            LogUtil.info(TAG, "组件包名: " + cn.getPackageName());
                            
                            // 比较包名
                            if (packageName.equals(cn.getPackageName())) {
                                LogUtil.info(TAG, "权限检查通过");
                                return true;
                            }
                        }
                    }
                }
                LogUtil.info(TAG, "未在启用列表中找到当前应用");
                return false;
            } else {
                LogUtil.info(TAG, "未启用任何通知监听器");
                return false;
            }
        } catch (SecurityException e) {
            // 安全异常，说明没有读取设置的权限
            LogUtil.error(TAG, "安全异常，缺少读取设置权限: " + e.getMessage());
            return false;
        } catch (Exception e) {
            LogUtil.error(TAG, "检查通知权限时出错: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * Returns this app's enabled notification listener component, or the base class if none is found.
     */
    private ComponentName getOwnListenerComponent() {
        // Picks the first enabled component that belongs to this package. For example, from
        // "a/.X:b/.Y" it returns b/.Y when the package is b.
        String flat = Settings.Secure.getString(context.getContentResolver(), NOTIFICATION_LISTENER_SETTING);
        if (flat != null) {
            for (String name : flat.split(":")) {
                ComponentName cn = ComponentName.unflattenFromString(name);
                if (cn != null && context.getPackageName().equals(cn.getPackageName())) {
                    return cn;
                }
            }
        }
        // When no entry belongs to this package, the generic NotificationListenerService component
        // is passed instead, and getActiveSessions then decides whether access is allowed.
        return new ComponentName(context, NotificationListenerService.class);
    }

    /**
     * 验证通知访问权限是否真的有效
     *
     * @return 如果权限真正有效返回true，否则返回false
     */
    public boolean verifyNotificationAccess() {
        // A successful getActiveSessions call is the proof of access, and the session count is
        // only logged. The manager stays cached in the field that startLyricFetch reuses.
        try {
            // 尝试获取MediaSessionManager并调用需要特殊权限的方法
            if (mediaSessionManager == null) {
                mediaSessionManager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
            }
            
            if (mediaSessionManager != null) {
                // 尝试获取活动会话，这个方法需要通知访问权限
                List<MediaController> sessions = mediaSessionManager.getActiveSessions(
                        getOwnListenerComponent()
                );
                LogUtil.info(TAG, "成功获取到 " + sessions.size() + " 个活动会话");
                return true;
            }
            
            return false;
        } catch (SecurityException e) {
            LogUtil.error(TAG, "验证权限时发生安全异常: " + e.getMessage());
            return false;
        } catch (Exception e) {
            LogUtil.error(TAG, "验证权限时发生异常: " + e.getMessage());
            return false;
        }
    }
}
