package com.tencent.mtt.external.explorerone.inhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.external.explorerone.common.dobby.DobbyControllerImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The assistant page opened by its URLs through the browser host. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerPageTest {

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ActivityController<MainActivity> host;

    MainActivity open(String url) {
        // The host is resumed first, so it is the activity in front when the URL arrives.
        host = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        host.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        ShadowLooper.idleMainLooper();
        return host.get();
    }

    @After
    public void closeHost() {
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    static DobbyControllerImpl controllerOf(VoiceExplorePage page) {
        return (DobbyControllerImpl) page.container.getController(page.getContext());
    }

    @Test
    public void theExplorerUrlShowsTheAssistantPageInPortrait() {
        MainActivity activity = open("qb://explorerone");

        VoiceExplorePage page = find(activity.getWindow().getDecorView(), VoiceExplorePage.class);
        assertNotNull(page);
        DobbyControllerImpl controller = controllerOf(page);
        assertSame(page, controller.getView().getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // A page opened without a text request starts listening.
        assertEquals(ExplorerContainer.MODE_VOICE, controller.getInputMode());
    }

    @Test
    public void aVoiceUrlFromTextOpensWithTheKeyboard() {
        MainActivity activity = open("qb://ext/voice?from=2");

        VoiceExplorePage page = find(activity.getWindow().getDecorView(), VoiceExplorePage.class);
        assertEquals(ExplorerContainer.MODE_KEYBOARD, controllerOf(page).getInputMode());
    }
}
