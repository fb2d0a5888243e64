package com.fenrelia.x7_2;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Endless, even spin about the view's centre: one full turn every duration ms.
 */
public class LoadingAnimation extends RotateAnimation {

    public LoadingAnimation(Context context, int duration) {
        super(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setInterpolator(context, android.R.anim.linear_interpolator);
        setDuration(duration);
        setRepeatCount(Animation.INFINITE);
    }
}
