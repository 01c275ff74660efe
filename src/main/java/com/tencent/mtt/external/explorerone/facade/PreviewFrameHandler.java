/*
 * Accepts camera preview frames with their dimensions, and exposes orientation, availability and
 * stop controls.
 */
package com.tencent.mtt.external.explorerone.facade;

public interface PreviewFrameHandler{
	
	/** Adds a camera preview frame.
	 */
    public int addFrame(byte[] data, int width, int height);
    public void setDisplayOrientation(int orientation);
    public  boolean isAvailable() ;
    public void stop();
}
