/*
 * Callback that receives a bitmap together with an image URL string.
 */
package com.tencent.mtt.external.qrcode.facade;

import android.graphics.Bitmap;

public interface QrcodeBitmapCallback {

	public void onBitmapReady(Bitmap bmp, String imgUrl);
}
