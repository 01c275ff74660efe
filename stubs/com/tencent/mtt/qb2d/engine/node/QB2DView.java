/*
 * Stand-in for the maker's 2D GL engine (qb2d). No GL is rebuilt: nodes keep their state and the engine draws the
 * scene with android.graphics onto a bitmap of the viewport size; animations run on the engine clock.
 */
package com.tencent.mtt.qb2d.engine.node;

import com.tencent.mtt.qb2d.engine.base.QB2DContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** A node of a size, drawn as a quad of two triangles centered on its origin. */
public class QB2DView extends QB2DNode {
    public float mWidth;
    public float mHeight;
    protected FloatBuffer mVertexBuffer = floats(18);
    protected FloatBuffer mTextureBuffer = floats(12);

    public QB2DView(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    private static FloatBuffer floats(int n) {
        return ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public FloatBuffer getVertexBuffer() {
        return mVertexBuffer;
    }

    public FloatBuffer getTextureBuffer() {
        return mTextureBuffer;
    }

    public int getVertexCount() {
        return 6;
    }

    /** Fills the quad for the current size. */
    @Override
    protected void prepare(QB2DContext context) {
        float w = mWidth / 2f, h = mHeight / 2f;
        mVertexBuffer.clear();
        mVertexBuffer.put(new float[]{-w, h, 0, -w, -h, 0, w, -h, 0, w, -h, 0, w, h, 0, -w, h, 0});
        mVertexBuffer.position(0);
        mTextureBuffer.clear();
        mTextureBuffer.put(new float[]{0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, 0});
        mTextureBuffer.position(0);
        super.prepare(context);
    }
}
