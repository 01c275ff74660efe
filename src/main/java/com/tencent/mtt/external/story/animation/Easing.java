/*
 * Maps a keyframe easing code to eased progress: 0 is linear, 1 accelerate and 2 decelerate, and
 * any other code returns t unchanged. Each Android interpolator is created on first use and then
 * shared by all callers through the static fields.
 */
package com.tencent.mtt.external.story.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Easing {
	public static DecelerateInterpolator decelerate;
	public static AccelerateInterpolator accelerate;
	public static LinearInterpolator linear;

    public static float interpolate(int easing, float t) {
    	switch (easing) {
    	case 0:
    		if (linear == null) {
    			linear = new LinearInterpolator();
    		}
    		return linear.getInterpolation(t);
    	case 1:
    		if (accelerate == null) {
    			accelerate = new AccelerateInterpolator();
    		}
    		return accelerate.getInterpolation(t);
    	case 2:
    		if (decelerate == null) {
    			decelerate = new DecelerateInterpolator();
    		}
    		return decelerate.getInterpolation(t);
    	default:
    		return t;
    	}
    }
}
