/*
 * Plays one track over the device's default network (the test never switches to Wi-Fi) and checks
 * the data-consent dialog that holds it back. The host opens on the player URL, a fake 60-second
 * source is registered, the player is initialised and a one-track list is played. The newest
 * dialog must be a showing ChoiceDialog. After Cancel, isShuffle stays false. After a second play
 * and Allow once, it turns true with that track current. The checker's stored answer is cleared by
 * reflection before and after, so each run starts with no answer given.
 */
package com.tencent.mtt.external.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.dialog.ChoiceDialog;
import com.tencent.mtt.external.audio.control.AudioPlayFacade;
import com.tencent.mtt.external.audio.control.NetworkPlayChecker;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.AudioPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Over mobile data a track waits for the data consent: cancelled it stays silent, allowed once it plays. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayConsentTest {

    /**
     * Runs the main-looper tasks already due without moving the scheduler clock, so posted UI work
     * such as dialogs and player callbacks happens before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the first view in the dialog's window whose text contains text; the platform search
     * ignores case. With no match, get(0) throws IndexOutOfBoundsException, and a match that is
     * not a TextView fails the cast.
     */
    private static TextView option(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    /** The checker keeps the user's answer for the process; the test starts, and leaves, as a fresh process would. */
    @Before
    @After
    public void freshChecker() throws Exception {
        // Writes null into the static field instance; setAccessible lets the write pass access
        // checks whatever the field's modifiers. A renamed field makes getDeclaredField throw
        // NoSuchFieldException and fails every run.
        Field instance = NetworkPlayChecker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void mobileDataPlaysOnlyWithConsent() {
        // setup() takes the host through create, start and resume before the player is touched.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qb://audioplayer/open_window"))).setup();
        String url = "http://127.0.0.1/consent.mp3";
        // Registers the URL with ShadowMediaPlayer as 60000 ms long, ready after a 0 ms delay, so
        // the fake player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioItem item = new AudioItem();
        item.id = url;
        item.path = "Consent";
        ArrayList<AudioItem> list = new ArrayList<>();
        list.add(item);
        EventEmiter.getDefault().emit(new EventMessage("@audio_AUDIO_PLAYER_INITED", null));
        AudioPlayer player = AudioPlayFacade.getInstance().getPlayer();
        player.pause(); // closes a player left open
        idle();

        player.setPlaylist(list);
        player.play();
        idle();
        // Play must not start at once: the consent dialog is checked first, with isShuffle still
        // false.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof ChoiceDialog && consent.isShowing());
        assertFalse(player.isShuffle());
        option(consent, "Cancel").performClick();
        idle();
        assertFalse(player.isShuffle());

        // Cancel left no lasting answer, so a second play asks again.
        player.play();
        idle();
        consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Allow once lets this play go ahead; the current item is the one whose path was set to
        // Consent.
        option(consent, "Allow once").performClick();
        idle();
        assertTrue(player.isShuffle());
        assertEquals("Consent", player.getCurrentAudio().path);
        player.pause();
        idle();
        host.pause().stop().destroy();
    }
}
