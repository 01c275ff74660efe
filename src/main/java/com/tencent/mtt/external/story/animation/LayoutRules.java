/*
 * Size tests FramePlayer uses to choose each image's effect by comparing image and view
 * dimensions.
 */
package com.tencent.mtt.external.story.animation;

public class LayoutRules {
	public static boolean fitsScreen(float viewWidth, float viewHeight, float iWidth, float iHeight) {
        // True when the image's height-to-width ratio is at least 4/3 of the view's, or the image
        // fits inside the view; a 720x1280 view needs a ratio of about 2.37.
        return (iHeight/iWidth >= viewHeight/viewWidth * 1.3333333333333333f) || (viewWidth>=iWidth && viewHeight>=iHeight);
    }
	
	public static boolean fitsWideBand(float viewWidth, float viewHeight, float iWidth, float iHeight, float ratio) {
        // Needs an image at least 1.35 times the view width, taller than the view, and with a
        // width-to-height ratio of at least ratioLimit.
        return (viewWidth * 1.35f <= iWidth && viewHeight < iHeight && (ratio >= ratioLimit));
    }
	
	public static boolean fitsWithMargin(float viewWidth, float viewHeight, float iWidth, float iHeight) {
        return (viewWidth * 1.2 <= iWidth && viewHeight * 1.2 <= iHeight);
    }
	
	public static float ratioLimit = 1.7f;
}
