package com.tencent.mtt.base.functionwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.manifest.ManifestIndex;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.external.tencentsim.ui.SimFlowSavingPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A function/... URL opens the registered function window over the host's browser windows. */
@RunWith(RobolectricTestRunner.class)
public class FunctionWindowHostTest {
    static final List<String> events = new ArrayList<>();

    /** The first commit's only function window (weapp portal) waits for its data classes; this one stands in. */
    @ExtensionImpl(extension = IFuncwindowExtension.class, createMethod = CreateMethod.NEW, filters = {"function/hosttest*"})
    public static class TestWindowExt implements IFuncwindowExtension {
        @Override
        public FunctionWindow createWindow(Context context, String url, final FunctionWindowHost page) {
            FunctionWindowConfig.Params params = new FunctionWindowConfig.Params();
            params.title = page.getArguments().getString("title");
            page.setToolbarParams(params);
            page.setContentView(new View(context));
            return new FunctionWindow() {
                public boolean shouldTintSystemBarColor() { return false; }
                public int getSystemBarColor() { return 0; }
                public void startBusiness() { events.add("business"); }
                public void onStart(boolean fromResume) { events.add("start"); }
                public void onStop(boolean fromResume) { events.add("stop"); }
                public void onReceiveInfo(Bundle bundle) { }
                public void onRequestResult(int requestCode, int resultCode, Intent data) { }
                public String getWindowId() { return "function/hosttest"; }
                public boolean onBackPressed(int fromEvent) { return false; }
                public boolean enableMenu() { return false; }
                public void onDestroy() { events.add("destroy"); }
            };
        }
    }

    private ActivityController<MainActivity> host;
    private Field classesField;
    private Object savedClasses;

    @Before
    public void registerTestWindow() throws Exception {
        classesField = ManifestIndex.class.getDeclaredField("classes");
        classesField.setAccessible(true);
        List<Class<?>> classes = new ArrayList<>(ManifestIndex.classes());
        savedClasses = classesField.get(null);
        classes.add(TestWindowExt.class);
        classesField.set(null, classes);
        events.clear();
    }

    @After
    public void tearDown() throws Exception {
        host.pause().stop().destroy();
        classesField.set(null, savedClasses);
    }

    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void functionUrlOpensTheRegisteredWindowAndBackClosesIt() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("function/hosttest")).putExtra("title", "Test window");
        host = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        FunctionWindowManager manager = FunctionWindowManager.getInstance();
        View content = host.get().findViewById(android.R.id.content);
        assertTrue(findText(content, "Test window").isShown());
        assertTrue(manager.isWindowShowing("function/hosttest"));
        assertEquals("start", events.get(0));
        assertEquals("business", events.get(1));

        // A function URL that nothing registers opens nothing.
        new UrlRequest("function/nothingserves").load();
        assertFalse(manager.isWindowOpen("function/nothingserves"));

        host.get().onBackPressed();
        assertFalse(manager.isWindowOpen("function/hosttest"));
        assertNull(findText(content, "Test window"));
        assertTrue(events.contains("destroy"));
        assertFalse(host.get().isFinishing());
    }

    @Test
    public void openingABrowserPageClosesTheFunctionWindow() {
        host = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qb://nothing-serves-this"))).setup();
        Bundle args = new Bundle();
        args.putString("title", "Over the page");
        new UrlRequest("function/hosttest").setExtras(args).load();
        assertTrue(FunctionWindowManager.getInstance().isWindowOpen("function/hosttest"));

        new UrlRequest("qb://tencentsim/status").load();
        ShadowLooper.idleMainLooper();
        assertFalse(FunctionWindowManager.getInstance().isWindowOpen("function/hosttest"));
        assertTrue(BrowserWindowManager.getInstance().getCurrentWebView() instanceof SimFlowSavingPage);
        assertSame(null, findText(host.get().findViewById(android.R.id.content), "Over the page"));
    }
}
