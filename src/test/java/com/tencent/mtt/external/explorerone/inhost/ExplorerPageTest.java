package com.tencent.mtt.external.explorerone.inhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.external.explorerone.common.dobby.DobbyControllerImpl;
import com.tencent.mtt.external.explorerone.common.express.ExpressStatus;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.model.express.TextCard;
import com.tencent.mtt.external.explorerone.view.expresssearch.ExpressInputView;
import com.tencent.mtt.external.explorerone.view.expresssearch.SpeechInputHelper;
import com.tencent.mtt.external.explorerone.view.input.CardView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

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

    /**
     * Searches depth first, checking a view before its children and the children in index order.
     * The view itself is returned when it matches, and null comes back when nothing in the tree
     * matches.
     */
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

    /**
     * Set only by open. closeHost pauses, stops and destroys it after each test.
     */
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
        // Tests that never call open leave the field null, and nothing is torn down for them.
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    static DobbyControllerImpl controllerOf(VoiceExplorePage page) {
        // The controller is cast to DobbyControllerImpl, so any other implementation throws
        // ClassCastException here.
        return (DobbyControllerImpl) page.container.getController(page.getContext());
    }

    @Test
    public void theExplorerUrlShowsTheAssistantPageInPortrait() {
        MainActivity activity = open("qb://explorerone");

        VoiceExplorePage page = find(activity.getWindow().getDecorView(), VoiceExplorePage.class);
        assertNotNull(page);
        DobbyControllerImpl controller = controllerOf(page);
        // The controller's view is attached directly under the page, not deeper in the tree.
        assertSame(page, controller.getView().getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // A page opened without a text request starts listening.
        assertEquals(ExplorerContainer.MODE_VOICE, controller.getInputMode());
    }

    @Test
    public void aVoiceUrlFromTextOpensWithTheKeyboard() {
        MainActivity activity = open("qb://ext/voice?from=2");

        VoiceExplorePage page = find(activity.getWindow().getDecorView(), VoiceExplorePage.class);
        // The from=2 query parameter selects keyboard input instead of voice.
        assertEquals(ExplorerContainer.MODE_KEYBOARD, controllerOf(page).getInputMode());
    }

    static View withDescription(View view, String description) {
        // String.valueOf turns a missing description into "null", so a view without a description
        // matches only the text "null".
        if (description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String lastCardText(LinearLayout cards) {
        View last = cards.getChildAt(cards.getChildCount() - 1);
        // An empty list makes getChildAt(-1) return null, and a last child that is not a CardView
        // also gives null.
        return last instanceof CardView ? ((CardView) last).textView.getText().toString() : null;
    }

    static TextView withText(View view, String text) {
        // contentEquals needs the exact text with no trimming, so an empty string matches a
        // TextView whose text is empty.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theExpressFormSendsOnlyANumberTypedIntoIt() {
        MainActivity activity = open("qb://explorerone");
        VoiceExplorePage page = find(activity.getWindow().getDecorView(), VoiceExplorePage.class);
        TextCard form = new TextCard(System.currentTimeMillis());
        ExpressStatus status = new ExpressStatus();
        form.bind(null, null, status, false);
        CardManager.getInstance().getCards().add(form);
        // The card is built and bound by hand and added to the shared CardManager list, and
        // refresh then shows it as an ExpressInputView.
        controllerOf(page).getDobbyPage().refresh();
        ExpressInputView view = find(page, ExpressInputView.class);
        ShadowLooper.idleMainLooper();

        withText(view, "").performClick(); // the number field opens the shared text field over it
        SpeechInputHelper helper = SpeechInputHelper.getInstance();
        assertSame(activity.getWindow().getDecorView(), helper.getParent());
        helper.editText.setText("SF12");
        // The done action copies the shared field's text back into the form, which is why SF12 can
        // be found and tapped again below.
        helper.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TextView confirm = withText(view, "\u786e\u5b9a");
        confirm.performClick();
        // SF12 contains letters, so confirming leaves the status IDLE and the button enabled.
        assertEquals(ExpressStatus.IDLE, status.status);
        assertTrue(confirm.isEnabled());

        withText(view, "SF12").performClick();
        helper.editText.setText("1234567");
        helper.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        confirm.performClick();
        // An all-digit number starts a query at once, which disables confirm and marks the form
        // ready. The next looper idle then moves the status to QUERIED.
        assertEquals(ExpressStatus.QUERYING, status.status);
        assertTrue(!confirm.isEnabled() && form.ready);
        ShadowLooper.idleMainLooper();
        assertEquals(ExpressStatus.QUERIED, status.status);
        // The card is taken out of the shared CardManager list at the end.
        CardManager.getInstance().getCards().remove(form);
    }
}
