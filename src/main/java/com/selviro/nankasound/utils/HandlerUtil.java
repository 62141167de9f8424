/*
 * Lazy singleton with two posting targets: the main looper and one background looper. Tasks posted
 * to the worker run one at a time, in post order, on that single thread, so a long task delays the
 * ones after it.
 */
package com.selviro.nankasound.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Process-wide main-thread handler plus one worker thread, for tasks posted from anywhere in the
 * app. The worker thread starts on the first getInstance() call.
 */
public class HandlerUtil {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler threadHandler;

    private HandlerUtil() {
        // The thread is started here and not quit anywhere in this class, so it lives as long as
        // the process.
        HandlerThread handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        // getLooper() waits until the started thread has its looper, which is why start() must
        // come first.
        threadHandler = new Handler(handlerThread.getLooper());
    }

    private static class HandlerHolder {
        /**
         * The JVM initialises this holder once, on first access, so getInstance() creates the one
         * instance lazily and without extra locking.
         */
        private static final HandlerUtil instance = new HandlerUtil();
    }

    public static HandlerUtil getInstance() {
        return HandlerHolder.instance;
    }

    public void runTaskOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void runDelayTaskOnMainThread(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void runTaskOnHandlerThread(Runnable runnable) {
        threadHandler.post(runnable);
    }

    public void runDelayTaskOnHandlerThread(Runnable runnable, long delayMillis) {
        threadHandler.postDelayed(runnable, delayMillis);
    }
}
