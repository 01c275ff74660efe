package com.tencent.mtt.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.ui.base.MttEditTextViewNew;
import com.tencent.mtt.operation.log.LogStore;
import com.tencent.mtt.uifw2.base.ui.viewpager.QBTabHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * qb://info through the host opens the password prompt; the code in OperationUrlProcessor opens the panel, whose
 * log tabs are what the program logged since the host started (its resident notification).
 */
@RunWith(RobolectricTestRunner.class)
public class OperationPanelTest {

    private MainActivity activity;

    /**
     * Logs are cleared before the activity is built, so entries from earlier tests cannot reach
     * this panel.
     */
    private Dialog openPrompt() {
        LogStore.getLogs().clear();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qb://info"));
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The prompt is taken to be the most recent dialog shown.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first, pre-order search; a non-null text casts the candidate to TextView, so pass text
     * only for TextView types.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The looper is idled after OK so the prompt's response, panel or toast, is in place before
     * the caller checks.
     */
    private static void enter(Dialog prompt, String password) {
        View root = prompt.getWindow().getDecorView();
        find(root, MttEditTextViewNew.class, null).setText(password);
        find(root, TextView.class, "OK").performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rightPasswordOpensPanelWithLogTab() {
        Dialog prompt = openPrompt();
        enter(prompt, "0925");
        QBTabHost tabs = find(prompt.getWindow().getDecorView(), QBTabHost.class, null);
        assertNotNull(tabs);
        assertNotNull(find(tabs, TextView.class, "通知栏"));
        // The edit field is gone, so the panel replaced the prompt's content inside the same
        // dialog.
        assertNull(find(prompt.getWindow().getDecorView(), MttEditTextViewNew.class, null));
    }

    @Test
    public void wrongPasswordKeepsPrompt() {
        Dialog prompt = openPrompt();
        enter(prompt, "1234");
        assertNull(find(prompt.getWindow().getDecorView(), QBTabHost.class, null));
        assertNotNull(find(prompt.getWindow().getDecorView(), MttEditTextViewNew.class, null));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logIsSharedWithActionSend() throws Exception {
        // FileProvider keeps the roots of earlier tests (each has its own data dir) in a static cache.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Dialog prompt = openPrompt();
        enter(prompt, "0925");
        find(prompt.getWindow().getDecorView(), TextView.class, "分享日志").performClick();
        // The share action starts a chooser that wraps the real SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file's name includes the tab's title.
        assertTrue(file.toString(), file.getPath().contains("qb_通知栏_log_"));
        // The file is read back from the directory FileUtils gives, by the URI's last path
        // segment.
        File saved = new File(FileUtils.getQQBrowserDir(), file.getLastPathSegment());
        String text = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
        // The saved text opens with the network type line and holds the notification entry logged
        // while the host started.
        assertTrue(text, text.startsWith("网络类型:") && text.contains("[显示无天气通知]"));
    }
}
