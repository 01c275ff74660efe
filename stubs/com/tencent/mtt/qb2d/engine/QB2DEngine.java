/*
 * Stand-in for the maker's 2D GL engine (qb2d). No GL is rebuilt: nodes keep their state and the engine draws the
 * scene with android.graphics onto a bitmap of the viewport size, which goes to the GL surface current on the thread;
 * animations run on the engine clock.
 */
package com.tencent.mtt.qb2d.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.tencent.mtt.qb2d.engine.anim.QB2DAnimationManager;
import com.tencent.mtt.qb2d.engine.base.QB2DContext;
import com.tencent.mtt.qb2d.engine.data.QB2DMatrix;
import com.tencent.mtt.qb2d.engine.draw.QB2DDrawer;
import com.tencent.mtt.qb2d.engine.node.QB2DEmptyNode;
import com.tencent.mtt.qb2d.engine.node.QB2DNode;
import com.tencent.mtt.qbgl.opengl.QBGLContext;
import com.tencent.mtt.qbgl.opengl.QBGLSurface;

/** A scene (the world node), its animations and a frame of the viewport size the scene is drawn on. */
public class QB2DEngine {
    private final QB2DNode world = new QB2DEmptyNode();
    private final QB2DAnimationManager animationManager = new QB2DAnimationManager();
    private final QB2DContext context = new QB2DContext();
    private final QB2DDrawer drawer = new QB2DDrawer();
    private Bitmap frame;
    private float time;
    private int frameCount;

    public static QB2DEngine create() {
        return new QB2DEngine();
    }

    public QB2DNode getWorld() {
        return world;
    }

    public QB2DAnimationManager getAnimationManager() {
        return animationManager;
    }

    public void setViewportSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            frame = null;
        } else if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
    }

    /** The 2D projection: viewport pixels, origin top-left (near/far are kept by GL only). */
    public void setOrtho2DMatrix(float width, float height, float near, float far) {
    }

    /** Advances the animations by dt, then draws the world onto the frame and into the current GL surface. */
    public void pumpOnce(float dt) {
        time += dt;
        animationManager.pump(dt);
        if (frame != null) {
            Canvas canvas = new Canvas(frame);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawer.setCanvas(canvas);
            QB2DMatrix.M4x4 identity = new QB2DMatrix.M4x4();
            world.draw(context, drawer, identity, identity, 1f, time);
            drawer.setCanvas(null);
            QBGLSurface target = QBGLContext.getCurrentSurface();
            if (target != null) {
                target.draw(frame);
            }
        }
        frameCount++;
    }

    /** The last frame drawn (null before a viewport is set). */
    public Bitmap getFrame() {
        return frame;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void releaseAllObjects() {
        animationManager.clear();
        world.release(context);
    }
}
