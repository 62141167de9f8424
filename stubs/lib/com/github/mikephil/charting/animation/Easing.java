// Stand-in for MPAndroidChart's Easing (com.github.PhilJay:MPAndroidChart v3.1.0, not served here):
// only the easing curves this app uses.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction EaseInOutQuad = t -> t < 0.5f ? 2 * t * t : 1 - (float) Math.pow(-2 * t + 2, 2) / 2;

    public static final EasingFunction EaseInOutCubic = t -> t < 0.5f ? 4 * t * t * t : 1 - (float) Math.pow(-2 * t + 2, 3) / 2;

    /** Overshoots a little at both ends. */
    public static final EasingFunction EaseInOutBack = t -> {
        float s = 1.70158f * 1.525f;
        return t < 0.5f
                ? (float) (Math.pow(2 * t, 2) * ((s + 1) * 2 * t - s)) / 2
                : (float) (Math.pow(2 * t - 2, 2) * ((s + 1) * (t * 2 - 2) + s) + 2) / 2;
    };
}
