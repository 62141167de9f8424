/*
 * Wraps a source LiveData and re-emits its values on the main thread only once delayMillis has
 * passed with no newer value. Each new value cancels the pending emit and restarts the wait, so
 * only the last value of a burst comes through. The source is observed only while this LiveData
 * has active observers. Going inactive cancels any scheduled emit.
 */
package com.selviro.nankasound.throttler;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class ThrottleLiveData<T> extends LiveData<T> {
    private final LiveData<T> source;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delayMillis;

    private final MyRunnable<T> updateRunnable = new MyRunnable<T>() {
        private T pendingValue;

        @Override
        public void run() {
            // Null marks "nothing pending", so a null value from the source is never passed on.
            if (pendingValue != null) {
                setValue(pendingValue);
                pendingValue = null;
            }
        }

        @Override
        public void update(T value) {
            pendingValue = value;
            // Removing before posting restarts the wait. For example, with a 300 ms delay, values
            // at 0, 100 and 200 ms produce one emit, of the last value, at 500 ms.
            handler.removeCallbacks(this);
            handler.postDelayed(this, delayMillis);
        }
    };

    // Single instance so the same observer can be removed again
    private final Observer<T> sourceObserver = updateRunnable::update;

    public ThrottleLiveData(LiveData<T> source, long delayMillis) {
        this.source = source;
        this.delayMillis = delayMillis;
    }

    @Override
    protected void onActive() {
        super.onActive();
        source.observeForever(sourceObserver);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        source.removeObserver(sourceObserver);
        // A value still waiting is kept until the next update replaces it.
        handler.removeCallbacks(updateRunnable);
    }

    /**
     * Joins Runnable, for the Handler, with update, so the anonymous class can keep pendingValue
     * private to itself.
     */
    interface MyRunnable<T> extends Runnable {
        void update(T value);
    }
}
