/*
 * Codec contract: builds a QR bitmap from a string, either at one size or at separate width and
 * height; decodes or detects a code in an int pixel array with given dimensions; and produces a
 * resized bitmap from a bitmap or raw bytes.
 */
package com.tencent.mtt.external.qrcode.facade;

import android.content.Context;
import android.graphics.Bitmap;

public interface QrcodeCodec {

	/**
	 * 编码
	 */
    Bitmap icreateQrBitmap(String msg, int size);

	Bitmap icreateQrBitmap(String str, int dimenX, int dimenY);
    
    /**
     * 解析二维码
     */
    boolean idecode(int[] data, int width, int height, Context context);
    
    boolean idetect(int[] data, int width, int height);
    
    String idecode(int[] data, int width, int height);
    
    /**
     * 缩放图片
     */
    Bitmap igetAvaiableDimenBitmap(Bitmap src);
    
    /**
     * 缩放图片
     */
    Bitmap igetAvaiableDimenBitmap(byte[] src);

}
