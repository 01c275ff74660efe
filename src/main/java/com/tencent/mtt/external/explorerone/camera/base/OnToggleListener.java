/*
 * Callback through which onToggle delivers a single boolean.
 */
package com.tencent.mtt.external.explorerone.camera.base;

public interface OnToggleListener
{
	void onToggle(boolean bYesOrNo);
}
