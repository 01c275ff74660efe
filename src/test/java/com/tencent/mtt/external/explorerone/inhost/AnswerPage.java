package com.tencent.mtt.external.explorerone.inhost;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.Touch;
import com.tencent.mtt.external.explorerone.model.CardManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * The assistant tests' start: the assistant opened by qb://ext/voice in the host; answers handed to it as the SDK does.
 * Text is measured as on a device (native graphics), so a row too small for its lines shows as cut, on a common
 * phone size (360x640 dp, xhdpi; the city picker's index shows every letter). The card classes keep sizes read once.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AnswerPage {
    ActivityController<MainActivity> host;
    VoiceExplorePage page;
    /** The page's cards. */
    LinearLayout cards;

    @Before
    public void open() {
        CardManager.getInstance().getCards().clear();
        host = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        host.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qb://ext/voice?from=2")));
        ShadowLooper.idleMainLooper();
        page = ExplorerPageTest.find(host.get().getWindow().getDecorView(), VoiceExplorePage.class);
        cards = ExplorerPageTest.controllerOf(page).getDobbyPage().getCardList();
    }

    @After
    public void close() {
        host.pause().stop().destroy();
        CardManager.getInstance().getCards().clear();
    }

    /** Hands an answer to the conversation as the SDK does; the view of the last card. */
    View answer(String domain, String intent, Object response) {
        CardManager.getInstance().showResult(new DobbySession("1"), new DobbyResult(domain, intent, response, null));
        return cards.getChildAt(cards.getChildCount() - 1);
    }

    /** A user's tap at the view's centre, once it is laid out. */
    static void tap(View view) {
        ShadowLooper.idleMainLooper();
        Touch.tap(view);
    }

    /** Each text shown in the card shows its lines whole, inside every box up to the card, and no other text over them. */
    static void assertWhole(View card) {
        ShadowLooper.idleMainLooper();
        assertWhole(card, card, new HashMap<Rect, String>());
    }

    private static void assertWhole(View card, View shown, Map<Rect, String> bands) {
        if (shown.getVisibility() != View.VISIBLE) {
            return;
        }
        if (shown instanceof TextView && ((TextView) shown).getText().length() > 0) {
            TextView text = (TextView) shown;
            // The lines' band, from the text's top in its view, checked in that view and each box around it.
            int top = text.getTotalPaddingTop();
            int bottom = top + text.getLayout().getLineBottom(Math.min(text.getLineCount(), text.getMaxLines()) - 1);
            int left = 0;
            for (View view = text; ; view = (View) view.getParent()) {
                assertTrue(text.getText().toString(), top >= view.getScrollY() && bottom <= view.getScrollY() + view.getHeight());
                if (view == card) {
                    break;
                }
                top += view.getTop() - view.getScrollY();
                bottom += view.getTop() - view.getScrollY();
                left += view.getLeft() - view.getScrollX();
            }
            Rect band = new Rect(left, top, left + text.getWidth(), bottom);
            for (Map.Entry<Rect, String> other : bands.entrySet()) {
                assertFalse(other.getValue() + " / " + text.getText(), Rect.intersects(band, other.getKey()));
            }
            bands.put(band, text.getText().toString());
        }
        if (shown instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) shown).getChildCount(); i++) {
                assertWhole(card, ((ViewGroup) shown).getChildAt(i), bands);
            }
        }
    }

    /** Every text shown under view, each followed by '|'. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder("|");
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
