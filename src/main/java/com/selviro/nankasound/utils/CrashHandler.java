/*
 * Installs itself as the handler for uncaught exceptions in every thread. On a crash it stores the
 * crash time, logs whether the previous crash came less than five minutes earlier, opens
 * CrashActivity, may pass the exception to the handler that was installed before it, and then
 * kills the process. A static flag ends the process at once if a crash occurs while another is
 * being handled.
 */
package com.selviro.nankasound.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.ui.CrashActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String CRASH_FILE_NAME = "crash_file";
    private static final String KEY_CRASH_TIME = "key_crash_time";
    private static final AtomicBoolean HANDLING = new AtomicBoolean(false);

    private final Application mApplication;
    private final Thread.UncaughtExceptionHandler mNextHandler;

    /**
     * The constructor reads the current default before this call replaces it, so the earlier
     * handler becomes mNextHandler. Registering twice throws, because the new instance would chain
     * to another instance of its own class.
     */
    public static void register(Application application) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(application));
    }

    private CrashHandler(Application application) {
        mApplication = application;
        mNextHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (mNextHandler != null && getClass().getName().equals(mNextHandler.getClass().getName())) {
            throw new IllegalStateException("are you ok?");
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // compareAndSet lets only the first crash run the handling; a concurrent or nested crash
        // exits immediately, so a failure inside the handler cannot recurse.
        if (!HANDLING.compareAndSet(false, true)) {
            Process.killProcess(Process.myPid());
            System.exit(10); // 退出进程
            return;
        }
        try {
            // 判断是否在5分钟内再次crash
            SharedPreferences preferences = mApplication.getSharedPreferences(CRASH_FILE_NAME, Context.MODE_PRIVATE);
            long currentTime = System.currentTimeMillis();
            long lastCrashTime = preferences.getLong(KEY_CRASH_TIME, 0);
            // commit writes synchronously, so the time is saved before the process is killed
            // below.
            preferences.edit().putLong(KEY_CRASH_TIME, currentTime).commit();
            // The first crash reads 0 and is not deadly; two crashes 4 minutes apart give 240000 <
            // 300000, which is deadly.
            boolean deadlyCrash = currentTime - lastCrashTime < 5 * 60 * 1000;

            try { // 输出错误日志
                LogUtil.error("CrashHandler", "deadlyCrash：" + deadlyCrash + ", error=" + e);
            } catch (Throwable ignored) {
            }

            try {
                // 进入错误界面
                CrashActivity.start(mApplication, e);
            } catch (Throwable ignored) {
            }
            dispatchToNextHandlerIfNeeded(t, e);
        } finally {
            HANDLING.set(false);
            Process.killProcess(Process.myPid());
            System.exit(10); // 退出进程
        }
    }

    /**
     * Forwards only when an earlier handler exists, its class is outside the two package prefixes
     * checked, and it has not since become the default again. Errors it throws are ignored so that
     * the process still exits.
     */
    private void dispatchToNextHandlerIfNeeded(Thread thread, Throwable e) {
        if (mNextHandler == null) { // 没有其他的处理器
            return;
        }
        String nextClassName = mNextHandler.getClass().getName();
        if (nextClassName.startsWith("com.android.internal.os")) {
            return;
        }
        if (nextClassName.startsWith("com.umeng.")) {
            return;
        }
        if (Thread.getDefaultUncaughtExceptionHandler() == mNextHandler) {
            return;
        }
        try {
            mNextHandler.uncaughtException(thread, e);
        } catch (Throwable ignored) {
        }
    }
}
