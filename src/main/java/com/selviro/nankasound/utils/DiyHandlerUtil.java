/*
 * Runs submitted Runnables one after another on a single background HandlerThread, shared through
 * a lazily built singleton. The constructor starts the thread and binds a Handler to its Looper,
 * and runTaskOnHandlerThread posts onto that Handler. quit swaps in a freshly started thread.
 * destroy stops the thread and nulls both fields, so it must be the last call made on the
 * instance.
 */
package com.selviro.nankasound.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.selviro.lib.util.LogUtil;

public class DiyHandlerUtil {
    private static final String TAG = DiyHandlerUtil.class.getSimpleName();

    private HandlerThread handlerThread;
    private Handler threadHandler;

    private DiyHandlerUtil() {
        handlerThread = new HandlerThread("diyHandlerThread");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        // getLooper waits until the started thread has prepared its Looper, and it returns null
        // only if that thread is no longer alive.
        if (looper == null) {
            throw new IllegalStateException("Failed to create handler: looper is null");
        }
        threadHandler = new Handler(looper);
    }

    /**
     * The JVM initializes this holder class, and so builds the single instance, on the first
     * getInstance call.
     */
    private static class HandlerHolder {
        private static final DiyHandlerUtil instance = new DiyHandlerUtil();
    }

    public static DiyHandlerUtil getInstance() {
        return HandlerHolder.instance;
    }

    /**
     * 在Handler线程中执行任务
     *
     * @param runnable 要执行的任务
     */
    public void runTaskOnHandlerThread(Runnable runnable) {
        threadHandler.post(runnable);
    }

    /**
     * 退出并重新启动HandlerThread
     */
    public void quit() {
        if (null != handlerThread) {
            handlerThread.quit();
            try {
                // Waits for the old thread to finish its current task and exit. HandlerThread.quit
                // discards tasks still queued on it, so those tasks never run on the new thread.
                handlerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag that the caught exception cleared, so the caller can
                // still see the interruption.
                Thread.currentThread().interrupt();
                LogUtil.info(TAG, "Handler thread interrupted while waiting for termination.");
            }
        }
        handlerThread = new HandlerThread("diyHandlerThread");
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * 安全销毁Handler和HandlerThread
     */
    public synchronized void destroy() {
        if (handlerThread != null) {
            handlerThread.quit();
            // A null token removes every pending Runnable and message.
            threadHandler.removeCallbacksAndMessages(null);
            handlerThread = null;
            threadHandler = null;
        }
    }


}
