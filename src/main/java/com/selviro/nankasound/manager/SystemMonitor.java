/*
 * Judges whether the system is under pressure from ActivityManager memory info and this app's
 * process importance, and can start a per-frame Choreographer callback. The single instance is
 * created lazily on the first getInstance call and keeps the ActivityManager for later checks.
 */
package com.selviro.nankasound.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.view.Choreographer;

import com.selviro.lib.util.ContextUtil;

import java.util.List;

public  class SystemMonitor {
    private static SystemMonitor instance;
    private ActivityManager activityManager;

    public static SystemMonitor getInstance() {
        if (instance == null) {
            instance = new SystemMonitor();
        }
        return instance;
    }

    private SystemMonitor() {
        activityManager = (ActivityManager) ContextUtil.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * 判断系统是否处于高压状态
     *
     * @return true - 系统处于高压状态，false - 系统正常
     */
    public boolean isSystemUnderPressure() {
        // 获取系统内存信息
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Low memory decides first: e.g. availMem of 300 MB against a threshold of 400 MB returns
        // true without looking at processes.
        if (memoryInfo.availMem < memoryInfo.threshold) {
            return true;
        }

        // 检查自己的应用程序进程是否在前台运行
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        if (processInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo.processName.equals(ContextUtil.getAppContext().getPackageName())) {
                    return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }

        return false;
    }

    /**
     * 性能监测
     */
    public void monitorAppPerformance() {
        // Choreographer.getInstance needs a thread with a Looper. The callback re-posts itself, so
        // once started it runs on every frame, and each further call adds another chain.
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                // 重新注册帧回调
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }
}
