/*
 * Listener with a start notification and a result carrying a PreviewFrameHandler.
 */
package com.tencent.mtt.external.qrcode.facade;

import com.tencent.mtt.external.explorerone.facade.PreviewFrameHandler;

public interface QrcodeStateListener {

	public void onStart();
	
	public void onResult(PreviewFrameHandler handler);
}
