package com.tencent.mtt.external.explorerone.camera.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.ZoomImageView;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.external.explorerone.camera.CameraMainView;
import com.tencent.mtt.external.explorerone.camera.page.CameraPageView;
import com.tencent.mtt.external.explorerone.camera.result.ui.CameraResultView;
import com.tencent.mtt.external.explorerone.camera.util.TranslateParser;
import com.quadevo.facechanger.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A translation of the camera's frame shows in the result panel over the camera page. */
@RunWith(RobolectricTestRunner.class)
public class CameraResultTest {

    static <T extends View> T find(View root, Class<T> type, String text) {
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

    @Test
    public void translationShowsInTheResultPanelUntilCancel() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qb://camera"))).setup();
        ShadowLooper.idleMainLooper();
        View root = BrowserWindowManager.getInstance().getCurrentPage().getCurrentWebView().getPageView();
        CameraPageView cameraPage = find(root, CameraPageView.class, null);
        find(cameraPage, TextView.class, ResourceUtils.getString(AppResources.StringRes.camera_tab_translate)).performClick();
        CameraMainView mainView = find(cameraPage, CameraMainView.class, null);
        Camera camera = mainView.getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);

        Bundle result = new Bundle();
        result.putString("translate", "{\"blocks\":[{\"sourceText\":\"Exit\",\"translatedText\":\"\u51fa\u53e3\",\"x\":10,\"y\":20,\"size\":30}]}");
        mainView.showTranslateResult(result);
        ShadowLooper.idleMainLooper();
        CameraResultView resultView = find(mainView, CameraResultView.class, null);
        assertEquals(View.VISIBLE, resultView.getVisibility());
        assertNotNull(find(resultView, ZoomImageView.class, null).getDrawable());

        // The bilingual tab lists each block's text above its translation.
        find(resultView, TextView.class, "\u53cc\u8bed\u5bf9\u7167").performClick();
        resultView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        resultView.layout(0, 0, 480, 800);
        assertNotNull(find(resultView, TextView.class, "Exit"));
        assertNotNull(find(resultView, TextView.class, "\u51fa\u53e3"));

        // Cancel closes the panel and stays on the camera.
        find(resultView, TextView.class, "\u53d6\u6d88").performClick();
        assertEquals(View.GONE, resultView.getVisibility());
        assertFalse(host.get().isFinishing());
        assertTrue(mainView.getCamera() != null);
        host.pause().stop().destroy();
    }

    @Test
    public void textThatIsNoTranslationGivesNoResult() {
        assertNull(TranslateParser.parse("{\"text\":\"Exit\"}"));
        assertNull(TranslateParser.parse(""));
    }
}
