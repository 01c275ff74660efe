package com.tencent.mtt.qbcontext.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ClipboardManager;
import android.content.Context;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.browser.homepage.facade.IPointDataService;
import com.tencent.mtt.browser.inputmethod.facade.IClipboardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QBContextTest {

    @Test
    public void servesTheMarkedClassOnceAndNullWithoutOne() {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.setAppContext(context);
        IClipboardManager clipboard = QBContext.getInstance().getService(IClipboardManager.class);
        clipboard.copyText("face");

        ClipboardManager system = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("face", system.getPrimaryClip().getItemAt(0).getText().toString());
        assertSame(clipboard, QBContext.getInstance().getService(IClipboardManager.class));
        assertNull(QBContext.getInstance().getService(IPointDataService.class));
    }
}
