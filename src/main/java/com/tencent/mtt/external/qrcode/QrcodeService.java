/*
 * Creates and reads QR codes with ZXing and acts on the text read. Encoding turns the bit matrix
 * into a black-and-white bitmap. Decoding works on ARGB pixel arrays; bitmaps and encoded image
 * bytes are first shrunk so their longer side is at most 1024 px. A successful decode through the
 * overload that takes a context clears the scanning flag, tells the result callback and hands the
 * text to handleIntent. start, scan and stop only set a volatile flag; the class holds no camera
 * itself.
 */
package com.tencent.mtt.external.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.external.qrcode.inhost.AddressResultActivity;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.external.qrcode.facade.IQrcodeService;
import com.tencent.mtt.external.qrcode.facade.QrcodeResultCallback;

import java.util.EnumMap;
import java.util.Map;

/**
 * The QR service: encoding and decoding through ZXing. A scan runs from start (or scan) until a code
 * is read or stop: the camera preview reads its frames for a code meanwhile. Codes are read from the
 * pixels, bitmaps or image bytes handed in; a code read ends the scan and its text is handled
 * (handleIntent): a web (or browser) address opens, a contact shows on the contact result page,
 * other text is shown as a message.
 */
@ServiceImpl(service = IQrcodeService.class, createMethod = CreateMethod.GET)
public class QrcodeService implements IQrcodeService {
    /**
     * Longest side, in pixels, an image may keep before decoding; larger images are scaled down to
     * it.
     */
    private static final int MAX_DECODE_DIMEN = 1024;
    private static final QrcodeService INSTANCE = new QrcodeService();

    /**
     * A single callback slot: setResultCallback replaces it, and null turns reporting off.
     */
    private QrcodeResultCallback resultCallback;
    /**
     * Volatile, so a change made on one thread is seen by the others that read it.
     */
    private volatile boolean scanning;

    public static QrcodeService getInstance() {
        return INSTANCE;
    }

    @Override
    public Bitmap icreateQrBitmap(String msg, int size) {
        // Square code: the one size serves as both width and height.
        return icreateQrBitmap(msg, size, size);
    }

    @Override
    public Bitmap icreateQrBitmap(String str, int dimenX, int dimenY) {
        // Empty text or a size that is not positive returns null without encoding.
        if (str == null || str.length() == 0 || dimenX <= 0 || dimenY <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Non-ASCII text is encoded as UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, dimenX, dimenY, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // The writer may return a matrix larger than requested when the code needs more room; the
        // bitmap follows the matrix, not the request.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major: pixel (x, y) goes to index y * w + x; set modules are black.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    public String idecode(int[] data, int width, int height) {
        // An array shorter than width × height would be read past its end, so it is rejected up
        // front.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, data)));
        try {
            // ReaderException covers not-found, checksum and format failures; each of them gives
            // null.
            return new QRCodeReader().decode(image).getText();
        } catch (ReaderException notFound) {
            return null;
        }
    }

    /** Decodes; a code read ends the scan, is told to the result callback and handled. */
    @Override
    public boolean idecode(int[] data, int width, int height, Context context) {
        // Read once, so a callback swapped during the decode cannot split start and result;
        // onStart fires even when no code is found.
        QrcodeResultCallback callback = resultCallback;
        if (callback != null) {
            callback.onStart();
        }
        String text = idecode(data, width, height);
        if (text == null) {
            return false;
        }
        // Scanning stops before the callback and the handling, so isScanning is already false when
        // the callback runs.
        stop();
        if (callback != null) {
            // The callback receives this service, not the text; only handleIntent gets the text.
            callback.onResult(this);
        }
        Bundle result = new Bundle();
        result.putString(QRCODE_DESCRIPTION, text);
        handleIntent(result, context);
        return true;
    }

    @Override
    public boolean idetect(int[] data, int width, int height) {
        // A full decode whose text is discarded; it neither ends the scan nor calls back.
        return idecode(data, width, height) != null;
    }

    @Override
    public Bitmap igetAvaiableDimenBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }
        int longer = Math.max(src.getWidth(), src.getHeight());
        // An image within the limit comes back as the same object, not as a copy.
        if (longer <= MAX_DECODE_DIMEN) {
            return src;
        }
        // E.g. 3000×2000 gives a scale of 1024/3000 and a result of 1024×683; Math.max keeps very
        // thin images at least 1 px wide.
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
        // This first pass reads only the size into bounds; no pixels are decoded.
        BitmapFactory.decodeByteArray(src, 0, src.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while half the current result would still reach the limit: for a
        // 4000 px side, 4000/2 = 2000 passes, 4000/4 = 1000 stops, so sample 2 gives 2000 px,
        // which the bitmap overload then scales to 1024. Unreadable bytes leave the bounds at -1
        // and the sample at 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_DECODE_DIMEN) {
            options.inSampleSize *= 2;
        }
        // Bytes that do not decode give null, which the overload returns as null.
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
        // Stride equals width, so rows are packed end to end as idecode expects.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // No context is passed, so a contact found here opens from the application context.
        idecode(pixels, w, h, null);
    }

    @Override
    public void decodeBytes(byte[] bs) {
        // Null or unreadable bytes end at parseBitmap's null check, and nothing happens.
        parseBitmap(igetAvaiableDimenBitmap(bs));
    }

    @Override
    public void start() {
        scanning = true;
    }

    @Override
    public void stop() {
        scanning = false;
    }

    /** True from start until a code is read or stop. */
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void scan(byte tabPositon, String bussinessType, Activity context) {
        // Behaves the same as start.
        start();
    }

    /**
     * Handles the text of a code read (QRCODE_DESCRIPTION), on the main thread: an address opens in
     * the browser, a contact (vCard, MECARD) shows on the contact result page, other text shows as a
     * message.
     */
    @Override
    public void handleIntent(Bundle bundle, final Context context) {
        // A missing bundle or missing text does nothing.
        final String text = bundle == null ? null : bundle.getString(QRCODE_DESCRIPTION);
        if (text == null) {
            return;
        }
        // Parsing and every outcome run as a main-thread task, so callers may decode on any
        // thread; the context is captured until the task runs.
        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {
                // The text is wrapped again as a QR result so ZXing's result parsers can classify
                // it; raw bytes and result points are not needed for that.
                ParsedResult parsed = ResultParser.parseResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
                if (parsed instanceof URIParsedResult) {
                    QBContext.getInstance().getService(IFrameworkDelegate.class)
                            .doLoad(new UrlRequest(((URIParsedResult) parsed).getURI()));
                } else if (parsed instanceof AddressBookParsedResult) {
                    // Without a context the application context is used, and showContact then adds
                    // the new-task flag.
                    showContact(context != null ? context : ContextHolder.getAppContext(), (AddressBookParsedResult) parsed);
                } else {
                    // Anything else, plain text included, is shown in the parser's display form.
                    MttToaster.show(parsed.getDisplayResult(), Toast.LENGTH_LONG);
                }
            }
        });
    }

    private static void showContact(Context context, AddressBookParsedResult contact) {
        // Only the first address, the first address type and the first URL are passed; names,
        // phones and emails travel as whole arrays.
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
        // Starting an activity from a context that is not an activity requires the new-task flag;
        // without it Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String first(String[] values) {
        // A null or empty array gives null, so the extra is put with a null value.
        return values == null || values.length == 0 ? null : values[0];
    }

    @Override
    public boolean isAvailable(Activity context) {
        // Any camera, front or back, counts; a null activity gives false.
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
