/*
 * Declares the QR service contract, published through the @Service annotation. It adds lifecycle
 * calls (start, stop), scanning for a tab position and business type, bitmap and byte decoding,
 * intent handling, an availability check, result-callback registration and a sound switch to the
 * QrcodeCodec methods it extends. It also defines string constants and integer codes for business
 * type and tab selection.
 */
package com.tencent.mtt.external.qrcode.facade;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.common.manifest.annotation.Service;

@Service
public interface IQrcodeService extends QrcodeCodec{

	public static final String QRCODE_DESCRIPTION = "qrcodeDescription";
	public static final String BUSSINESS_TYPE = "bussinessType";
	public static final int TYPE_SCAN = 0;
	public static final int TYPE_CREATE = 1;
	public static final String DEFAULT_TAB_TYPE = "default_tab_type";
	public static final int TAB_SCAN = 1;
	public static final int TAB_CREATE = 2;
	public static final int TAB_HISTORY = 3;
	
	public void start();
	
	public void scan(byte tabPositon, String bussinessType, Activity context);
	
	public void stop();
	
	public void parseBitmap(Bitmap bmp);
	
	public void handleIntent(Bundle bundle, Context context);
	
	public boolean isAvailable(Activity context);
	
	public void setResultCallback(QrcodeResultCallback callback);
	
	public void setSoundEnabled(boolean enabled);

	public void decodeBytes(byte[] bs);
}
