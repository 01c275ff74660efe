/*
 * Contract for a story player that renders a slideshow of images into a GL surface. It takes the
 * image list, viewport, surface, theme, caption text and name. It advances and renders frames and
 * can scale timing. It reports through a PlaybackListener and can be stopped and released, with
 * the surface released separately.
 */
package com.tencent.mtt.external.story.animation;

import android.graphics.SurfaceTexture;

import com.tencent.mtt.external.story.model.ImageFileInfo;
import com.tencent.mtt.qbgl.opengl.QBGLContext;

import java.util.ArrayList;

public interface StoryPlayer {
	public void init(ArrayList<ImageFileInfo> imageList);
	public void reset(ArrayList<ImageFileInfo> imageList, boolean grid);
	public void setViewport(float width, float height);
	public void setText(String text);
	public void setTheme(int index);
	public void setName(String name);
	public void drawFrame(boolean incrementTime);
	public void setSize(int width, int height);
	public void release();
	public void stop();
	public void releaseSurface();
	public boolean hasUnmatched(ArrayList<ImageFileInfo> imageList); 
	public int getFlags();
	public void resetViewport();
	public boolean isPlaying();
	public QBGLContext getGlContext();
	
	public void setSurfaceTexture(SurfaceTexture mSurfaceTexture);
	public void setListener(PlaybackListener mPlaybackListener);
	public void scaleTime(float scale, float scale2);
	public float getFrameInterval();
	public float getDuration();
	public void renderFrame(float time);
	public boolean hasAnimations();
	public float getCurrentTime();
}
