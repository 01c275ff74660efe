package com.tencent.mtt.external.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tencent.mtt.external.qrcode.facade.IQrcodeService;
import com.tencent.mtt.external.qrcode.facade.QrcodeCodec;
import com.tencent.mtt.external.qrcode.facade.QrcodeResultCallback;
import com.tencent.mtt.qbcontext.core.QBContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrcodeServiceTest {

    @Test
    public void scanStartsTheRegisteredServiceWhichReadsBackWhatItEncodes() {
        assertTrue(QrcodeSession.getInstance().startScan());

        IQrcodeService service = QBContext.getInstance().getService(IQrcodeService.class);
        final List<Object> events = new ArrayList<>();
        service.setResultCallback(new QrcodeResultCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onResult(QrcodeCodec codec) {
                events.add(codec);
            }
        });
        Bitmap code = service.icreateQrBitmap("BEGIN:VCARD\nFN:张三\nEND:VCARD", 240);
        int[] pixels = new int[240 * 240];
        code.getPixels(pixels, 0, 240, 0, 0, 240, 240);

        assertEquals("BEGIN:VCARD\nFN:张三\nEND:VCARD", service.idecode(pixels, 240, 240));
        assertTrue(service.idecode(pixels, 240, 240, null));
        assertEquals(Arrays.asList("start", service), events);
    }

    @Test
    public void aBlankImageHasNoCodeAndGivesNoResult() {
        IQrcodeService service = QBContext.getInstance().getService(IQrcodeService.class);
        final List<Object> results = new ArrayList<>();
        service.setResultCallback(new QrcodeResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(QrcodeCodec codec) {
                results.add(codec);
            }
        });
        int[] blank = new int[100 * 100];
        Arrays.fill(blank, Color.WHITE);

        assertNull(service.idecode(blank, 100, 100));
        assertFalse(service.idecode(blank, 100, 100, null));
        assertFalse(service.idetect(blank, 100, 10_000));
        assertTrue(results.isEmpty());
        assertNull(service.icreateQrBitmap("", 100));
    }
}
