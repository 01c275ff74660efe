/*
 * Scene node that draws one Bitmap as a textured quad through GLES20. setBitmap and setFillMode
 * only store state and request a redraw. When a reload is flagged, onDraw resizes the node and
 * drops the old texture. On any redraw or reload it then uploads the bitmap into the existing
 * texture or creates a new one. The texture is deleted when the node is ghosted or released, and
 * the next draw loads a fresh one.
 */
package com.tencent.mtt.external.story.animation;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.tencent.mtt.qb2d.engine.base.QB2DContext;
import com.tencent.mtt.qb2d.engine.data.QB2DMatrix;
import com.tencent.mtt.qb2d.engine.draw.QB2DDrawer;
import com.tencent.mtt.qb2d.engine.node.QB2DView;
import com.tencent.mtt.qb2d.engine.util.QB2DUtil;

public class BitmapNode extends QB2DView {
    protected Bitmap bitmap = null;
    protected int fillMode = 1;
    protected Rect srcRect = new Rect();
    protected Rect dstRect = new Rect();
	/**
	 * Single-element array so it can be passed straight to glDeleteTextures; -1 and 0 both mean no
	 * texture, since only ids above 0 are treated as live.
	 */
	protected int textureIds[] = new int[] { -1 };
    protected int textureWidth = 0;
    protected int textureHeight = 0;
	public int layerMode = 0;
	public boolean keepAspect = false;
	/** Set once the keyframe has moved the node to its start position. */
	public boolean translated = false;
	
    public BitmapNode(float fWidth, float fHeight) {
        super(fWidth, fHeight);
    }
    
    /**
     * Fill mode 4 shrinks the node to the bitmap when the bitmap is narrower or shorter than the
     * node, e.g. a 720x1280 node with a 600x800 bitmap becomes 600x800; with layerMode 3 it always
     * takes the bitmap size.
     */
    private void updateTexture(QB2DContext context) {
        this.textureWidth = bitmap.getWidth();
        this.textureHeight = bitmap.getHeight();
        
        if (this.fillMode == 4 &&
            (this.textureWidth < this.mWidth || this.textureHeight < this.mHeight)) {
            this.mWidth = this.textureWidth;
            this.mHeight = this.textureHeight;
            updateVertices();
        } else if (this.fillMode == 4 && layerMode == 3) {
			this.mWidth = this.textureWidth;
			this.mHeight = this.textureHeight;
			updateVertices();
        }
        
        // Deleting and zeroing the id makes onDraw take the load path, so a new texture matching
        // the new bitmap is created instead of the old one being updated.
        if (textureIds[0] > 0) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            textureIds[0] = 0;
        }
    }
    
    public Bitmap getBitmap() {
        return bitmap;
    }
    
    public void setFillMode(int mode) {
        fillMode = mode;
        requestRedraw();
    }
    
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        requestRedraw();
    }
    
    /**
     * Rebuilds the quad centred on the origin as two triangles (six xyz vertices) with matching
     * texture coordinates; a size change has no visible effect until this runs.
     */
    void updateVertices() {
    	mVertexBuffer.clear();
        mVertexBuffer.put(-mWidth / 2f);
        mVertexBuffer.put(mHeight / 2f);
        mVertexBuffer.put(0f);
        mVertexBuffer.put(-mWidth / 2f);
        mVertexBuffer.put(-mHeight / 2f);
        mVertexBuffer.put(0f);
        mVertexBuffer.put(mWidth / 2f);
        mVertexBuffer.put(-mHeight / 2f);
        mVertexBuffer.put(0f);
        mVertexBuffer.put(mWidth / 2f);
        mVertexBuffer.put(-mHeight / 2f);
        mVertexBuffer.put(0f);
        mVertexBuffer.put(mWidth / 2f);
        mVertexBuffer.put(mHeight / 2f);
        mVertexBuffer.put(0f);
        mVertexBuffer.put(-mWidth / 2f);
        mVertexBuffer.put(mHeight / 2f);
        mVertexBuffer.put(0f);
        mVertexBuffer.position(0);

        mTextureBuffer.clear();
        mTextureBuffer.put(0f);
        mTextureBuffer.put(0f);
        mTextureBuffer.put(0f);
        mTextureBuffer.put(1f);
        mTextureBuffer.put(1f);
        mTextureBuffer.put(1f);
        mTextureBuffer.put(1f);
        mTextureBuffer.put(1f);
        mTextureBuffer.put(1f);
        mTextureBuffer.put(0f);
        mTextureBuffer.put(0f);
        mTextureBuffer.put(0f);
        mTextureBuffer.position(0);
    }
    
    @Override
    protected void onDraw(QB2DContext context, QB2DDrawer drawer, QB2DMatrix.M4x4 pm4x4,
            QB2DMatrix.M4x4 mvm4x4, float fOpacity, float fSAO) {
        if (bitmap != null) {
            QB2DMatrix.M4x4 amvm4x4 = mvm4x4;
            if (mNeedReload) {
                updateTexture(context);
            }
            
            if (!mNeedRedraw && mNeedReload) {
            }
            
            if ((mNeedRedraw || mNeedReload)) {
                // An id above 0 is updated in place; otherwise, including the initial -1 and the 0
                // left by a delete, a texture is created from the bitmap.
                if (this.textureIds[0] > 0) {
                    QB2DUtil.updateImageFromBitmap(this.textureIds[0], bitmap);
                } else {
                    this.textureIds[0] = QB2DUtil.loadImageFromBitmap(bitmap);
                }
            }
            
            int nVertex = getVertexCount();
            drawer.drawSingleTexture(this, this.getVertexBuffer(), this.getTextureBuffer(), nVertex,
                    this.textureIds[0], this.textureWidth, this.textureHeight, pm4x4, amvm4x4, fOpacity);
        }
    }
    
	@Override
	protected void onGhost(QB2DContext context, float time) {
        super.onGhost(context, time);
		if (this.textureIds[0] > 0) {
			GLES20.glDeleteTextures(1, this.textureIds, 0);
			this.textureIds[0] = 0;
		}
	}
	
    @Override
    protected void onRelease(QB2DContext context) {
        if (this.textureIds[0] > 0) {
            GLES20.glDeleteTextures(1, this.textureIds, 0);
            this.textureIds[0] = 0;
        }
        // With the bitmap reference dropped, later onDraw calls draw nothing until setBitmap is
        // called again.
        bitmap = null;
    }
}
