/*
 * Contract for a scan component: attach a PreviewFrameHandler, toggle visibility and enabled
 * state, and receive start and destroy calls.
 */
package com.tencent.mtt.external.qrcode.facade;

import com.tencent.mtt.external.explorerone.facade.PreviewFrameHandler;

public interface QrcodeScanListener {

	public void setScanListener(PreviewFrameHandler frameHandler);
	
	public void setVisible(boolean visibility);
	
	public void setEnabled(boolean enabled);
	
	public void onStart();
	
	public void onDestroy();
}
