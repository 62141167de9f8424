// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.tool.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/** A list of callbacks; events reach each of them on the handler's thread (main by default). */
public abstract class CbBasicHelper<T> {
    private final CopyOnWriteArrayList<T> callbacks = new CopyOnWriteArrayList<>();
    private final Handler handler;

    public CbBasicHelper() { this(null); }

    public CbBasicHelper(Handler handler) { this.handler = handler != null ? handler : new Handler(Looper.getMainLooper()); }

    public boolean addCallback(T callback) { return callback != null && callbacks.addIfAbsent(callback); }

    public boolean removeCallback(T callback) { return callbacks.remove(callback); }

    /** Runs at once when already on the handler's thread, else posts. */
    public void postCbEvent(CbEvent<T> event) {
        Runnable run = () -> {
            for (T callback : callbacks) event.onCallback(callback);
        };
        if (Looper.myLooper() == handler.getLooper()) run.run();
        else handler.post(run);
    }

    public void release() { callbacks.clear(); }

    public interface CbEvent<T> {
        void onCallback(T callback);
    }
}
