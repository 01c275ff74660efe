/*
 * Renders a Bitmap as a GL-textured node. On a reload or redraw flag, onDraw uploads the bitmap
 * into a texture, then passes the texture id and bitmap size to the drawer. On reload,
 * refreshTexture first adopts the new bitmap's size and drops the old texture. onGhost and
 * onRelease free the texture, so the next draw starts with a new one.
 */
package com.tencent.mtt.external.story.ui;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.tencent.mtt.qb2d.engine.base.QB2DContext;
import com.tencent.mtt.qb2d.engine.data.QB2DMatrix;
import com.tencent.mtt.qb2d.engine.draw.QB2DDrawer;
import com.tencent.mtt.qb2d.engine.node.QB2DView;
import com.tencent.mtt.qb2d.engine.util.QB2DUtil;

/**
 * Draws a Bitmap through a single GL texture whose id is kept in textureIds[0], where 0 means no
 * texture.
 */
public class BitmapTextureView extends QB2DView {

    protected int[] textureIds = new int[]{0};

    protected Bitmap bitmap;

    protected int textureWidth;
    protected int textureHeight;

    protected BitmapTextureView() {
        super(0.0F, 0.0F);
    }

    /**
     * If the bitmap is smaller than the node in either direction, the node takes the bitmap's full
     * size and is prepared again: a 300x300 node with a 200x400 bitmap becomes 200x400. Deleting
     * the texture makes onDraw create a new one instead of updating the old one.
     */
    private void refreshTexture(QB2DContext context) {
        textureWidth = bitmap.getWidth();
        textureHeight = bitmap.getHeight();
        if (textureWidth < mWidth || textureHeight < mHeight) {
            mWidth = textureWidth;
            mHeight = textureHeight;
            mPrepared = false;
            prepare(context);
        }
        if (textureIds[0] > 0) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            textureIds[0] = 0;
        }
    }

    @Override
    protected void onDraw(QB2DContext context, QB2DDrawer drawer, QB2DMatrix.M4x4 absMatrix, QB2DMatrix.M4x4 parentMatrix, float alpha, float z) {
        if (bitmap == null) return;
        if (mNeedReload) {
            refreshTexture(context);
        }
        if (!mNeedRedraw && mNeedReload) {

        }
        if (mNeedRedraw || mNeedReload) {
            // An existing texture is updated in place. A zero id, left by refreshTexture, onGhost
            // or onRelease, makes a new texture.
            if (textureIds[0] > 0) {
                QB2DUtil.updateImageFromBitmap(textureIds[0], bitmap);
            } else {
                textureIds[0] = QB2DUtil.loadImageFromBitmap(bitmap);
            }
        }
        int vertexCount = getVertexCount();
        drawer.drawSingleTexture(this, getVertexBuffer(), getTextureBuffer(), vertexCount, textureIds[0], textureWidth, textureHeight, absMatrix, parentMatrix, alpha);
    }

    @Override
    protected void onGhost(QB2DContext context, float time) {
        super.onGhost(context, time);
        if (textureIds[0] > 0) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            textureIds[0] = 0;
        }
    }

    @Override
    protected void onRelease(QB2DContext context) {
        if (textureIds[0] > 0) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            textureIds[0] = 0;
        }
        bitmap = null;
    }
}
