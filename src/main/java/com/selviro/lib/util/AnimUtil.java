/*
 * Spins a view endlessly at constant speed about its own centre, and cancels whatever animation a
 * view holds.
 */
package com.selviro.lib.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimUtil {

    public static void startRotateAnimation(View view, float refreshRate) {
        if (view == null) {
            return;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // refreshRate is turns per second: 2 gives 1000 / 2 = 500 ms per turn.
        rotateAnimation.setDuration((long) (1000 / refreshRate));
        view.startAnimation(rotateAnimation);
    }

    public static void stopAnimation(View view) {
        if (view != null) {
            // Only the animation attached to the view is cancelled; a null view or none attached
            // is ignored.
            if (view.getAnimation() != null) {
                view.getAnimation().cancel();
            }
        }
    }
}
