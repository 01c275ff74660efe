/*
 * Callback receiving a byte state, a previous enabled flag and a byte visibility.
 */
package com.tencent.mtt.external.explorerone.camera.base;

public interface OnStateChangedListener
{

	void onStateChanged(byte bState, boolean bOldEnabled, byte bVisibility);

}
