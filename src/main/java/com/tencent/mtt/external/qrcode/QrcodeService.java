package com.tencent.mtt.external.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.external.qrcode.facade.IQrcodeService;
import com.tencent.mtt.external.qrcode.facade.QrcodeResultCallback;
import com.tencent.mtt.external.qrcode.inhost.AddressResultActivity;

import java.util.EnumMap;
import java.util.Map;

/**
 * The QR service: encoding and decoding through ZXing. This build has no camera scan screen of its own:
 * start/stop/scan hold no state, and codes are read from the pixels, bitmaps or image bytes handed in.
 */
@ServiceImpl(service = IQrcodeService.class, createMethod = CreateMethod.GET)
public class QrcodeService implements IQrcodeService {
    private static final int MAX_DECODE_DIMEN = 1024;
    private static final QrcodeService INSTANCE = new QrcodeService();

    private QrcodeResultCallback resultCallback;

    public static QrcodeService getInstance() {
        return INSTANCE;
    }

    @Override
    public Bitmap icreateQrBitmap(String msg, int size) {
        return icreateQrBitmap(msg, size, size);
    }

    @Override
    public Bitmap icreateQrBitmap(String str, int dimenX, int dimenY) {
        if (str == null || str.length() == 0 || dimenX <= 0 || dimenY <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(str, com.google.zxing.BarcodeFormat.QR_CODE, dimenX, dimenY, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    public String idecode(int[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, data)));
        try {
            return new QRCodeReader().decode(image).getText();
        } catch (ReaderException notFound) {
            return null;
        }
    }

    /** Decodes; on success tells the result callback, and a contact code shows its contact card in the context. */
    @Override
    public boolean idecode(int[] data, int width, int height, Context context) {
        QrcodeResultCallback callback = resultCallback;
        if (callback != null) {
            callback.onStart();
        }
        String text = idecode(data, width, height);
        if (text == null) {
            return false;
        }
        if (callback != null) {
            callback.onResult(this);
        }
        ParsedResult parsed = ResultParser.parseResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        if (context != null && parsed instanceof AddressBookParsedResult) {
            showContact(context, (AddressBookParsedResult) parsed);
        }
        return true;
    }

    /** The contact card (AddressResultActivity) with the contact's fields under the keys it reads. */
    static void showContact(Context context, AddressBookParsedResult contact) {
        Intent intent = new Intent(context, AddressResultActivity.class)
                .putExtra("qrname", contact.getNames())
                .putExtra("qrpronunciation", contact.getPronunciation())
                .putExtra("qrtitle", contact.getTitle())
                .putExtra("qrorg", contact.getOrg())
                .putExtra("qraddress1", first(contact.getAddresses()))
                .putExtra("qraddress1type", first(contact.getAddressTypes()))
                .putExtra("qrphonenumbers", contact.getPhoneNumbers())
                .putExtra("qrphonetypes", contact.getPhoneTypes())
                .putExtra("qremails", contact.getEmails())
                .putExtra("qrpemailtypes", contact.getEmailTypes())
                .putExtra("qrurl", first(contact.getURLs()))
                .putExtra("qrbirthday", contact.getBirthday())
                .putExtra("qrnotes", contact.getNote())
                .putExtra("qrinstantmess", contact.getInstantMessenger());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String first(String[] values) {
        return values == null || values.length == 0 ? null : values[0];
    }

    @Override
    public boolean idetect(int[] data, int width, int height) {
        return idecode(data, width, height) != null;
    }

    @Override
    public Bitmap igetAvaiableDimenBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }
        int longer = Math.max(src.getWidth(), src.getHeight());
        if (longer <= MAX_DECODE_DIMEN) {
            return src;
        }
        float scale = MAX_DECODE_DIMEN / (float) longer;
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }

    @Override
    public Bitmap igetAvaiableDimenBitmap(byte[] src) {
        if (src == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(src, 0, src.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_DECODE_DIMEN) {
            options.inSampleSize *= 2;
        }
        return igetAvaiableDimenBitmap(BitmapFactory.decodeByteArray(src, 0, src.length, options));
    }

    @Override
    public void parseBitmap(Bitmap bmp) {
        Bitmap bitmap = igetAvaiableDimenBitmap(bmp);
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        idecode(pixels, w, h, null);
    }

    @Override
    public void decodeBytes(byte[] bs) {
        parseBitmap(igetAvaiableDimenBitmap(bs));
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void scan(byte tabPositon, String bussinessType, Activity context) {
        start();
    }

    @Override
    public void handleIntent(Bundle bundle, Context context) {
    }

    @Override
    public boolean isAvailable(Activity context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    @Override
    public void setResultCallback(QrcodeResultCallback callback) {
        resultCallback = callback;
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
    }

}
