/*
 * Opens the record page for the material topics/dance with a preset prop and switches to its shoot
 * tab. The material is then fetched from a local stub server whose address reaches the app through
 * wup.server.url. The test waits for the toast saying the topic's music and prop were chosen, then
 * checks the server's last request and the files named in the page's extras. tearDown stops the
 * host and the server and clears the property.
 */
package com.tencent.mtt.video.editor.app.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.video.editor.app.record.PageContainer;
import com.tencent.mtt.video.editor.app.record.TabbedRecordPage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.WupServer;

/** The record page opened for a topic: its shoot tab gets the topic's music and prop from the material server. */
@RunWith(RobolectricTestRunner.class)
public class TopicMaterialTest {
    private ActivityController<MainActivity> host;
    private WupServer server;

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        server.stop();
        // Cleared so later tests do not reach this run's stub.
        System.clearProperty("wup.server.url");
    }

    @Test
    public void shootTabLoadsAndShowsTheTopicsMusicAndProp() throws Exception {
        server = new WupServer();
        System.setProperty("wup.server.url", server.url());
        ShadowCamera.clearCameraInfo();
        // A default CameraInfo is enough for the shoot tab to find a camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("qb://videorecord?mimeType=video/*"))
                .putExtra("material", "topics/dance").putExtra("hasPresetProp", true);
        host = Robolectric.buildActivity(MainActivity.class, open).setup();
        ShadowLooper.idleMainLooper();
        BrowserPage page = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView();
        PageManager manager = ((NativePage) page).getHost();
        PageContainer container = VideoRecordPageTest.find(page.getPageView(), PageContainer.class, null);
        // Id 3 in the last child, the tab bar, opens the shoot tab.
        container.getChildAt(container.getChildCount() - 1).findViewById(3).performClick();

        // Polls up to 3000 times at 20 ms, about one minute, for the toast.
        for (int i = 0; i < 3000 && !"该话题已默认选择音乐和道具".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("该话题已默认选择音乐和道具", ShadowToast.getTextOfLatestToast());
        // The last request the stub received must ask for this topic's path.
        JSONObject call = server.calls().get(server.calls().size() - 1);
        assertEquals("topics/dance", call.getJSONObject("params").getString("materialPath"));
        TabbedRecordPage tabbed = (TabbedRecordPage) manager.getTopPage();
        File music = new File(tabbed.appContext.extras.getString("musicPath"));
        File prop = new File(tabbed.appContext.extras.getString("propPath"));
        // The music file must be longer than 44 bytes and the prop file non-empty.
        assertTrue(music.length() > 44 && prop.length() > 0);
    }
}
