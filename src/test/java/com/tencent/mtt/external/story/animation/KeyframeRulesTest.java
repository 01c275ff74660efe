package com.tencent.mtt.external.story.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Keyframes blend their start and end values by the eased progress. */
@RunWith(RobolectricTestRunner.class)
public class KeyframeRulesTest {

    @Test
    public void fadeAndScaleFollowTheirEasing() {
        BitmapNode node = new BitmapNode(100, 100);
        AlphaFrame fade = new AlphaFrame();
        fade.startAlpha = 0;
        fade.endAlpha = 1;
        fade.easing = 2; // decelerate
        fade.visible = false;
        fade.applyTransform(720, 1280, node);
        assertFalse(node.isVisible());
        assertEquals(0f, node.getAnimationAlpha(), 0f);
        fade.applyAnimatedTransform(720, 1280, node, 0.5f);
        assertEquals(0.75f, node.getAnimationAlpha(), 1e-4f);

        ScaleAnimation2 grow = new ScaleAnimation2();
        grow.endScaleX = 2;
        grow.easing = 1; // accelerate
        grow.applyAnimatedTransform(720, 1280, node, 0.5f);
        assertEquals(1.25f, node.getAnimationScaleX(), 1e-4f);
    }

    @Test
    public void imageTransformStartsAtItsCornerThenMoves() {
        BitmapNode node = new BitmapNode(540, 100);
        node.setBitmap(Bitmap.createBitmap(540, 100, Bitmap.Config.ARGB_8888));
        ImageTransform move = new ImageTransform();
        move.ax = 0.5f;
        move.bx = -0.5f;
        move.aw = 1f;
        move.bw = -0.5f;
        // x = 0.5 * 1080 - 0.5 * 540 = 270; the end corner w = 1080 - 270 = 810.
        move.applyAnimatedTransform(1080, 1920, node, 0.5f);
        assertEquals(270f + 0.5f * 540f, node.getTranslateX(), 1e-3f);
        // Without a picture the start is applied again once one arrives.
        node.setBitmap(null);
        move.applyAnimatedTransform(1080, 1920, node, 0.7f);
        assertFalse(node.translated);
    }
}
