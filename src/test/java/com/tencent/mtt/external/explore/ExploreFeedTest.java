/*
 * Runs the explore layer, its card container and the interest view inside MainActivity, with
 * WupServer answering on loopback at the address given by the wup.server.url property. Pages are
 * opened by sending the host a new ACTION_VIEW intent. The tests then pull a web page down, or
 * open explore through IExploreServiceZ, and wait for views to appear. Waiting mixes real sleeps,
 * which give the server's threads time, with idleFor on the main looper, which runs posted work
 * and animations for the same span. collect, waitFor and text look only at shown views, and
 * lastCall reads what the host last sent the server.
 */
package com.tencent.mtt.external.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.threadpool.Pools;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.browser.window.HtmlPage;
import com.tencent.mtt.external.explore.common.Animatable;
import com.tencent.mtt.external.explore.data.EntityInfo;
import com.tencent.mtt.external.explore.facade.IExploreServiceZ;
import com.tencent.mtt.external.explore.ui.ExploreWrapperView;
import com.tencent.mtt.external.explore.ui.animation.AvatarView;
import com.tencent.mtt.external.explore.ui.animation.EntityAnimView;
import com.tencent.mtt.external.explore.ui.animation.EntityAnimView2;
import com.tencent.mtt.external.explore.ui.card.ExploreCardView;
import com.tencent.mtt.external.explore.ui.card.HeaderView;
import com.tencent.mtt.external.explore.ui.h.b.textcard.DescCardView;
import com.tencent.mtt.external.explore.ui.h.b.textcard.TextCardView;
import com.tencent.mtt.external.explore.ui.interest.InterestView;
import com.tencent.mtt.external.explore.ui.widget.SearchInputView;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBLoadingView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubs.server.WupServer;

/** The explore layer of web pages, its container, and the interest view, from the host against the explore servant. */
@RunWith(RobolectricTestRunner.class)
public class ExploreFeedTest {
    private ActivityController<MainActivity> host;
    private WupServer server;

    @Before
    public void start() throws Exception {
        server = new WupServer();
        // The property is set before the activity is built, so the host's requests go to this
        // server from the start.
        System.setProperty("wup.server.url", server.url());
        host = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
    }

    @After
    public void stop() {
        host.pause().stop().destroy();
        server.stop();
        // System properties are process-wide and some tests clear this one themselves, so it is
        // cleared here and set anew in start for every test.
        System.clearProperty("wup.server.url");
    }

    private void open(String url) {
        // newIntent reuses the running activity, so each URL opens in the same host; settle(0)
        // runs only the work already due.
        host.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        settle(0);
    }

    /** Lets ms of the main looper's time pass: layouts, animations and answers that came run. */
    private void settle(int ms) {
        // idleFor advances the looper's clock by ms and runs whatever becomes due, so animations
        // progress without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T> void collect(View view, Class<T> type, List<T> out) {
        // A view counts only when it and all its ancestors are visible; children are still walked
        // depth first in order, which fixes the order of the list.
        if (type.isInstance(view) && view.isShown()) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** The shown views of the type under root once there are count of them (the server answers meanwhile). */
    private <T> List<T> waitFor(View root, Class<T> type, int count) throws InterruptedException {
        List<T> found = new ArrayList<T>();
        // Each round sleeps 10 ms of real time for the server threads, then advances the looper 10
        // ms; the list is rebuilt each round so removed views drop out. After 300 rounds it
        // returns what it has, which may be fewer than count.
        for (int i = 0; i < 300 && found.size() < count; i++) {
            Thread.sleep(10);
            settle(10);
            found.clear();
            collect(root, type, found);
        }
        return found;
    }

    private TextView text(View root, String text) throws InterruptedException {
        List<TextView> texts = new ArrayList<TextView>();
        // Polls like waitFor but throws an AssertionError after 300 rounds instead of returning
        // nothing.
        for (int i = 0; i < 300; i++) {
            texts.clear();
            collect(root, TextView.class, texts);
            for (TextView view : texts) {
                if (text.equals(view.getText().toString())) {
                    return view;
                }
            }
            Thread.sleep(10);
            settle(10);
        }
        throw new AssertionError("no text " + text);
    }

    private View decor() {
        return host.get().getWindow().getDecorView();
    }

    private HtmlPage webPage(String url) {
        open(url);
        return (HtmlPage) BrowserWindowManager.getInstance().getCurrentWebView();
    }

    private static void touch(View view, int action, float y) {
        // Each event is at x = 100 and the given y with metaState 0; recycle returns it to the
        // pool once dispatched.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void pull(View page, float fromY, float toY) {
        touch(page, MotionEvent.ACTION_DOWN, fromY);
        // Five evenly spaced moves: from 50 to 400 they land at 120, 190, 260, 330 and 400, then
        // the up event comes at 400.
        for (int i = 1; i <= 5; i++) {
            touch(page, MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 5);
        }
        touch(page, MotionEvent.ACTION_UP, toY);
    }

    private static EntityInfo entity(Animatable bubble) {
        return (EntityInfo) bubble.getEntityInfo();
    }

    private JSONObject lastCall(String func) {
        // Scans from the newest call, so the params of the most recent call of func come back, or
        // null if there is none; optString gives an empty string for a call without func, which
        // never matches.
        for (int i = server.calls().size() - 1; i >= 0; i--) {
            if (server.calls().get(i).optString("func").equals(func)) {
                return server.calls().get(i).optJSONObject("params");
            }
        }
        return null;
    }

    @Test
    public void pullingAWebPageDownShowsTheEntitiesOfItsAddress() throws Exception {
        HtmlPage page = webPage("http://www.example.org/computing/turing-machine");
        ExploreWrapperView layer = (ExploreWrapperView) page.getWrapperView();

        // A downward pull from near the top opens the layer; the upward pull further on closes it.
        pull(page, 50, 400);
        List<Animatable> bubbles = waitFor(layer, Animatable.class, 5);

        HashSet<String> titles = new HashSet<String>();
        for (Animatable bubble : bubbles) {
            titles.add(entity(bubble).getTitle());
        }
        assertEquals(new HashSet<String>(Arrays.asList("Alan Turing", "Ada Lovelace", "Grace Hopper", "Charles Babbage", "Enigma")), titles);
        // The layer's state reads 1 while it is open and 0 once the upward pull has closed it.
        assertEquals(1, layer.state);
        assertTrue(lastCall("getEntities").getString("query").contains("turing-machine"));

        pull(page, 400, 50);
        assertEquals(0, layer.state);
        // Asking for one bubble after closing makes waitFor run all its rounds, so an empty result
        // means every bubble is gone.
        assertTrue(waitFor(layer, Animatable.class, 1).isEmpty());
    }

    @Test
    public void aLayerOpenedAgainBeforeItsAnswerShowsTheEntitiesOnce() throws Exception {
        HtmlPage page = webPage("http://www.example.org/computing/turing-machine");
        ExploreWrapperView layer = (ExploreWrapperView) page.getWrapperView();
        // Pools.hold keeps the IO executor's tasks from running until the latch is counted down,
        // so all three pulls happen before any server answer arrives; finally releases it even if
        // a pull throws.
        CountDownLatch serverCalls = Pools.hold(BrowserExecutorSupplier.forIoTasks());
        try {
            pull(page, 50, 400);
            pull(page, 400, 50);
            pull(page, 50, 400);
        } finally {
            serverCalls.countDown();
        }
        // Asking for 10 when 5 are expected makes waitFor run its full 300 rounds, giving a
        // duplicate answer time to add bubbles before the count of 5 is checked.
        waitFor(layer, Animatable.class, 10);
        assertEquals(5, collectAll(layer, Animatable.class).size());
    }

    @Test
    public void theEntityBubblesMoveOutFromTheCentralOneToTheirPlaces() throws Exception {
        HtmlPage page = webPage("http://www.example.org/computing/turing-machine");
        pull(page, 50, 400);
        List<Animatable> bubbles = waitFor(page, Animatable.class, 5);
        // 600 ms of looper time lets the outward animation finish before positions are read.
        settle(600);

        int first = 0;
        int second = 0;
        for (Animatable bubble : bubbles) {
            View view = (View) bubble;
            EntityInfo entity = entity(bubble);
            first += bubble instanceof EntityAnimView ? 1 : 0;
            second += bubble instanceof EntityAnimView2 ? 1 : 0;
            // A main entity is measured from itself and any other from its parent: a base x of 300
            // with the parent at 200 must give translationX 100, within 1 px.
            EntityInfo from = entity.isMain() ? entity : entity.getParent();
            assertEquals(entity.getBasePosition().x - from.getBasePosition().x, view.getTranslationX(), 1f);
            assertEquals(entity.getBasePosition().y - from.getBasePosition().y, view.getTranslationY(), 1f);
            assertEquals(1f, view.getScaleX(), 0.01f);
            assertEquals(1f, view.getAlpha(), 0.01f);
            assertEquals(entity.getBasePosition().x, entity.getFrame().centerX(), 1f);
        }
        // collect adds bubbles in view order, so this is the last bubble child in the page.
        assertEquals("Alan Turing", entity(bubbles.get(bubbles.size() - 1)).getTitle());
        assertTrue(first > 0 && second > 0);
    }

    @Test
    public void aTappedEntityOpensItsFeedInTheContainerAndBackClosesIt() throws Exception {
        HtmlPage page = webPage("http://www.example.org/computing/turing-machine");
        pull(page, 50, 400);
        for (Animatable bubble : waitFor(page, Animatable.class, 5)) {
            if (entity(bubble).getTitle().equals("Ada Lovelace")) {
                ((View) bubble).performClick();
            }
        }
        // settle(0) runs the work posted by the click before the card is looked for.
        settle(0);

        ExploreCardView card = waitFor(decor(), ExploreCardView.class, 1).get(0);
        HeaderView header = waitFor(card, HeaderView.class, 1).get(0);
        List<Animatable> icons = waitFor(header, Animatable.class, 2);
        assertEquals("Alan Turing", entity(icons.get(0)).getTitle());
        assertEquals("Ada Lovelace", entity(icons.get(1)).getTitle());
        assertNotNull(text(header, "Writer"));
        assertNotNull(text(card, "Writer · Alan Turing"));
        assertEquals(1, waitFor(card, DescCardView.class, 1).size());
        // The feed request lists the entities with the tapped one at index 1.
        assertEquals("lovelace", lastCall("getFeed").getJSONArray("entities").getString(1));

        host.get().onBackPressed();
        settle(0);
        assertSame(page, BrowserWindowManager.getInstance().getCurrentWebView());
        assertTrue(collectAll(decor(), ExploreCardView.class).isEmpty());
    }

    private static <T> List<T> collectAll(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    private JSONObject waitForCall(String func) throws InterruptedException {
        // This only sleeps and never runs the looper: the request is sent from other threads, and
        // it waits up to 6000 × 10 ms for the server to log it.
        for (int i = 0; i < 6000 && lastCall(func) == null; i++) {
            Thread.sleep(10);
        }
        return lastCall(func);
    }

    private static AvatarView avatar(View root, String name) {
        for (AvatarView avatar : collectAll(root, AvatarView.class)) {
            // Matched on content description; null when no shown avatar has the name.
            if (name.contentEquals(avatar.getContentDescription())) {
                return avatar;
            }
        }
        return null;
    }

    @Test
    public void theInterestViewShowsPeopleAndReportsTheChosenOnes() throws Exception {
        open("qb://explorez");
        InterestView interest = waitFor(decor(), InterestView.class, 1).get(0);
        List<AvatarView> avatars = waitFor(interest, AvatarView.class, 6);
        assertEquals(6, avatars.size());
        // 500 ms of looper time lets the avatars' appearance finish, so the first one is at full
        // alpha.
        settle(500);
        assertEquals(1f, avatars.get(0).getAlpha(), 0.01f);
        assertNotNull(avatar(interest, "Marie Curie"));
        assertEquals(null, avatar(interest, "Nikola Tesla"));
        // Its picture came from the server and its blurred shadow was made from it.
        for (int i = 0; i < 6000 && avatar(interest, "Marie Curie").getBackground() == null; i++) {
            Thread.sleep(10);
            settle(10);
        }
        assertNotNull(avatar(interest, "Marie Curie").getBackground());

        avatar(interest, "Marie Curie").performClick();
        // A tap on an avatar sends addInterest with that person's id.
        assertEquals("curie", waitForCall("addInterest").getString("id"));

        // After this tap the people shown change: one who was absent now appears, and another is
        // expected not to show.
        interest.findViewById(8).performClick();
        for (int i = 0; i < 6000 && avatar(interest, "Nikola Tesla") == null; i++) {
            Thread.sleep(10);
            settle(10);
        }
        assertNotNull(avatar(interest, "Nikola Tesla"));
        assertEquals(null, avatar(interest, "Isaac Newton"));

        waitFor(interest, SearchInputView.class, 1).get(0).inputView.setInputText("Grace Hopper");
        // With a name typed, this click is expected to open a card for the matching person.
        interest.findViewById(3).performClick();
        ExploreCardView card = waitFor(decor(), ExploreCardView.class, 1).get(0);
        assertNotNull(text(card, "Grace Hopper"));
    }

    @Test
    public void anEmptyFeedKeepsLoadingAndAFailedOneShowsTheFailureTip() throws Exception {
        IExploreServiceZ service = QBContext.getInstance().getService(IExploreServiceZ.class);
        EntityInfo nobody = EntityInfo.fromJson(new JSONObject().put("id", "nobody").put("name", "Nobody"), null, "");
        // Opens the container directly through the service, for an entity whose feed the server
        // answers as empty.
        service.openExplore(host.get(), "", "", nobody, IExploreServiceZ.ExploreType.EXPLORE_TYPE_CONTAINER);
        ExploreCardView card = waitFor(decor(), ExploreCardView.class, 1).get(0);
        assertEquals("nobody", waitForCall("getFeed").getJSONArray("entities").getString(0));
        settle(100);
        // An empty answer leaves the loading view up and adds no text cards.
        assertEquals(1, collectAll(card, QBLoadingView.class).size());
        assertTrue(collectAll(card, TextCardView.class).isEmpty());

        // With the server address cleared, the next request is expected to fail, so the
        // load-failed tip shows and no loading view remains.
        System.clearProperty("wup.server.url");
        service.openExplore(host.get(), "", "", nobody, IExploreServiceZ.ExploreType.EXPLORE_TYPE_CONTAINER);
        settle(0);
        ExploreCardView failed = waitFor(decor(), ExploreCardView.class, 1).get(0);
        assertNotNull(text(failed, ResourceUtils.getString(AppResources.StringRes.loadFailedTip)));
        assertTrue(collectAll(failed, QBLoadingView.class).isEmpty());
    }

    @Test
    public void anInterestSearchWithoutMatchOrWithoutAnswerShowsItsTip() throws Exception {
        open("qb://explorez");
        InterestView interest = waitFor(decor(), InterestView.class, 1).get(0);
        waitFor(interest, AvatarView.class, 6);
        SearchInputView box = waitFor(interest, SearchInputView.class, 1).get(0);

        box.inputView.setInputText("nobody known");
        interest.findViewById(3).performClick();
        assertNotNull(text(interest, ResourceUtils.getString(AppResources.StringRes.searchNoResultTip)));
        // A search with no match shows the no-result tip and also empties the input box.
        assertEquals("", box.inputView.getInputText().toString());

        System.clearProperty("wup.server.url");
        box.inputView.setInputText("Grace Hopper");
        interest.findViewById(3).performClick();
        assertNotNull(text(interest, ResourceUtils.getString(AppResources.StringRes.searchFailedTip)));
        // A search that gets no answer shows its own tip and opens no card.
        assertTrue(collectAll(decor(), ExploreCardView.class).isEmpty());
    }

    @Test
    public void aSearchFromTheKeyboardAfterAnAnsweredOneIsSentToo() throws Exception {
        open("qb://explorez");
        InterestView interest = waitFor(decor(), InterestView.class, 1).get(0);
        waitFor(interest, AvatarView.class, 6);
        SearchInputView box = waitFor(interest, SearchInputView.class, 1).get(0);

        box.inputView.setInputText("nobody known");
        // The keyboard's search action is used twice; the second search must still reach the
        // server after the first one was answered.
        box.inputView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNotNull(text(interest, ResourceUtils.getString(AppResources.StringRes.searchNoResultTip)));

        box.inputView.setInputText("Grace Hopper");
        box.inputView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ExploreCardView card = waitFor(decor(), ExploreCardView.class, 1).get(0);
        assertNotNull(text(card, "Grace Hopper"));
    }
}
