/*
 * Callback with a start notification and a result that hands over a QrcodeCodec.
 */
package com.tencent.mtt.external.qrcode.facade;

public interface QrcodeResultCallback {

	public void onStart();
	
	public void onResult(QrcodeCodec codec);
}
