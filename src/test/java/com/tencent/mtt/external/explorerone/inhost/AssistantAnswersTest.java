/*
 * Drives the assistant page opened through the browser host the way a user does, by typing or
 * tapping a question and checking what answers. The page, the host activity and tap come from the
 * AnswerPage base. Each question goes through ask, which fills the input bar, presses send and
 * then calls settle. settle waits for the assistant's query threads and then runs what they posted
 * on the main looper. The view searches come from ExplorerPageTest, and singletons such as
 * CardManager, MusicController and BrowserWindowManager expose the resulting state.
 */
package com.tencent.mtt.external.explorerone.inhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.ai.dobby.main.ui.base.CustomProgressView;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.browser.window.HtmlPage;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.external.explorerone.common.dobbyinput.DobbyInputView;
import com.tencent.mtt.external.explorerone.common.express.ExpressStatus;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.model.travel.TravelCard;
import com.tencent.mtt.external.explorerone.view.music.MusicController;
import com.tencent.mtt.external.explorerone.view.music.bar.MusicPlayerBar;
import com.tencent.mtt.external.explorerone.view.music.bar.NavigationBar;
import com.tencent.mtt.external.explorerone.view.novel.NovelViews;
import com.tencent.mtt.external.explorerone.view.travel.TravelQueryView;
import com.zhihu.matisse.FakeMediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;

/** Questions typed into the assistant opened by qb://ext/voice through the host, and what each answer shows. */
@RunWith(RobolectricTestRunner.class)
public class AssistantAnswersTest extends AnswerPage {
    private LinearLayout cards() {
        // Each child of this layout is one shown card, the question's own card included, so child
        // counts and the last child's text tell what an answer added.
        return ExplorerPageTest.controllerOf(page).getDobbyPage().getCardList();
    }

    /** Types the question into the bar, sends it and lets the answer come in. */
    private void ask(String question) throws InterruptedException {
        DobbyInputView bar = ExplorerPageTest.find(page, DobbyInputView.class);
        // The text goes into the first EditText found inside the bar's textInput, and the send
        // control is found by its content description rather than by an id.
        ExplorerPageTest.find(bar.textInput, EditText.class).setText(question);
        ExplorerPageTest.withDescription(bar, "right_send").performClick();
        settle();
    }

    /** Lets the answers come in: the assistant's query threads end, then what they posted runs. */
    private static void settle() throws InterruptedException {
        // Threads are joined before the main looper is idled because their results are posted to
        // it. Idling first would run nothing and leave the answer unshown. Only threads alive at
        // this snapshot are waited for, each for at most 60 seconds.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("dobby-query")) {
                thread.join(60000);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aWebAddressOpensInTheHostAndBackReturnsToTheAssistant() throws Exception {
        ask("www.example.org/vB");

        BrowserPage shown = BrowserWindowManager.getInstance().getCurrentWebView();
        assertTrue(shown instanceof HtmlPage);
        assertEquals("http://www.example.org/vB", shown.getUrl());
        assertTrue(shown.isPage(BrowserPage.PageType.HTML));

        // Back from the web page must bring the assistant page back to the front without finishing
        // the host activity.
        host.get().onBackPressed();
        assertSame(page, BrowserWindowManager.getInstance().getCurrentWebView());
        assertFalse(host.get().isFinishing());

        // The answer card opens the address again when tapped.
        View card = ExplorerPageTest.withText(page, "http://www.example.org/vB");
        ((View) card.getParent().getParent()).performClick();
        assertEquals("http://www.example.org/vB", BrowserWindowManager.getInstance().getCurrentWebView().getUrl());
    }

    @Test
    public void aTrainQuestionShowsTheFormWithItsStationsAndAPickedOneIsSent() throws Exception {
        ask("明天北京到上海的火车票");

        TravelQueryView form = ExplorerPageTest.find(cards(), TravelQueryView.class);
        // Index 1 is cast to TravelCard, so if another card sits at that position the cast throws
        // ClassCastException.
        TravelCard card = (TravelCard) CardManager.getInstance().getCards().get(1);
        assertEquals(109, card.getCardType());
        // The day asked for: tomorrow.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertNotNull(ExplorerPageTest.withText(form, "明天"));
        // Calendar.MONTH is zero-based, hence the +1. A MONTH value of 2 with day 5 gives 3月5日.
        assertNotNull(ExplorerPageTest.withText(form, (tomorrow.get(Calendar.MONTH) + 1) + "月" + tomorrow.get(Calendar.DAY_OF_MONTH) + "日"));
        // The station picker: 取消 closes it; picked again, the index letter S scrolls the shipped list to its S section.
        View to = (View) ExplorerPageTest.withText(form, "上海").getParent();
        tap(to);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Posted work is run before the picker's views are searched, so that its contents are in
        // place.
        ShadowLooper.idleMainLooper();
        tap(ExplorerPageTest.withText(picker.getWindow().getDecorView(), "取消"));
        assertFalse(picker.isShowing());
        tap(to);
        picker = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        tap(ExplorerPageTest.withText(picker.getWindow().getDecorView(), "S"));
        tap(ExplorerPageTest.withText(picker.getWindow().getDecorView(), "上海虹桥"));
        // The whole form shows: its 查询 takes a tap.
        tap(ExplorerPageTest.withText(form, "查询"));

        // The departure keeps the city parsed from the question, and the destination becomes the
        // station picked in the list. The status is asserted without settle, so the query must
        // finish within the tap.
        assertEquals("北京", card.fromCity);
        assertEquals("上海虹桥", card.toCity);
        assertEquals(ExpressStatus.QUERIED, card.info.status);
    }

    @Test
    public void aNovelQuestionShowsTheNovelCard() throws Exception {
        ask("我想看小说《三体》");

        NovelViews novel = ExplorerPageTest.find(cards(), NovelViews.class);
        assertNotNull(ExplorerPageTest.withText(novel, "《三体》"));
    }

    /** The date picker opens on the day the form holds: confirmed as it opened, the form keeps tomorrow. */
    @Test
    public void theDatePickerOpensOnTheDayOfTheForm() throws Exception {
        ask("明天北京到上海的火车票");

        TravelQueryView form = ExplorerPageTest.find(cards(), TravelQueryView.class);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The same month-day format as above. Confirming the picker unchanged must keep both the
        // relative day label and this date.
        String day = (tomorrow.get(Calendar.MONTH) + 1) + "月" + tomorrow.get(Calendar.DAY_OF_MONTH) + "日";
        tap((View) ExplorerPageTest.withText(form, day).getParent());
        Dialog picker = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        tap(ExplorerPageTest.withText(picker.getWindow().getDecorView(), "确定"));

        assertNotNull(ExplorerPageTest.withText(form, "明天"));
        assertNotNull(ExplorerPageTest.withText(form, day));
    }

    /**
     * Adds one song for the fake media provider to list and tells ShadowMediaPlayer about the
     * file: 60000 ms long, with a 0 ms prepare delay. Without this media info the shadow player
     * has no data for that path.
     */
    private static void addSong(String title, String path) {
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.TITLE, title);
        song.put(MediaStore.Audio.Media.ARTIST, "周杰伦");
        song.put(MediaStore.Audio.Media.DATA, path);
        song.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void aMusicQuestionPlaysTheLocalSongsWithItsBars() throws Exception {
        // The provider is registered under MediaStore's authority before addSong, so that its
        // inserts and the assistant's audio queries reach it.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        addSong("晴天", "/sdcard/Music/qingtian.mp3");
        addSong("稻香", "/sdcard/Music/daoxiang.mp3");
        ask("播放周杰伦的歌");

        MusicController player = MusicController.getInstance();
        MusicPlayerBar cardBar = ExplorerPageTest.find(cards(), MusicPlayerBar.class);
        // The label has two spaces between 正在播放 and the title, and the first song inserted is the
        // one playing.
        assertNotNull(ExplorerPageTest.withText(cardBar, "正在播放  晴天-周杰伦"));
        assertTrue(player.isPlaying());
        // The play bar under the cards shows the same track.
        ViewGroup column = (ViewGroup) cards().getParent().getParent();
        // Child 3 of the cards' grandparent column holds the play bar, so a change to that layout
        // order moves it.
        MusicPlayerBar playBar = ExplorerPageTest.find(column.getChildAt(3), MusicPlayerBar.class);
        assertEquals(View.VISIBLE, ((View) playBar.getParent()).getVisibility());

        CustomProgressView control = ExplorerPageTest.find(cardBar, CustomProgressView.class);
        // The round progress control toggles play and pause on each click.
        control.performClick();
        assertFalse(player.isPlaying());
        control.performClick();
        assertTrue(player.isPlaying());

        // Next: the play bar's playlist plays the song picked.
        playBar.performClick();
        Dialog playlist = ShadowDialog.getLatestDialog();
        ExplorerPageTest.withText(playlist.getWindow().getDecorView(), "稻香-周杰伦").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("稻香", player.getCurrentTrack().title);
        assertTrue(player.isPlaying());

        // The cover opens the player with its navigation bar; its back button returns to the cards.
        cardBar.getChildAt(cardBar.getChildCount() - 1).performClick();
        NavigationBar navigation = ExplorerPageTest.find(BrowserWindowManager.getInstance().getCurrentWebView().getPageView(), NavigationBar.class);
        assertNotNull(ExplorerPageTest.withText(navigation, "稻香"));
        // Child 1 of the navigation bar is its back button.
        navigation.getChildAt(1).performClick();
        assertSame(page, BrowserWindowManager.getInstance().getCurrentWebView());
    }

    @Test
    public void aQuestionWithNoAnswerSaysSoAndLeavesTheQuestion() throws Exception {
        ask("明天杭州天气怎么样");

        // Only the question's card is left, and the failure is reported as a toast instead of a
        // card.
        assertEquals(1, cards().getChildCount());
        assertEquals("服务器返回异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUserGuideButtonShowsQuestionsThatAskWhenTapped() throws Exception {
        DobbyInputView bar = ExplorerPageTest.find(page, DobbyInputView.class);
        ((View) ExplorerPageTest.withDescription(bar, "right_userguide").getParent()).performClick();
        View question = ExplorerPageTest.withText(page, "12*(3+4)-5/2");
        assertEquals(View.VISIBLE, ((View) question.getParent()).getVisibility());

        question.performClick();
        settle();
        // 12*(3+4)-5/2 is 84-2.5, which gives 81.5, so the division is not integer division.
        assertEquals("81.5", ExplorerPageTest.lastCardText(cards()));
        // Tapping a guide question hides the container that listed it.
        assertEquals(View.GONE, ((View) question.getParent()).getVisibility());
    }

    /** Another page opened while an answer is on its way cancels the load: back on the assistant, the question stands alone. */
    @Test
    public void leavingForAnotherPageDropsTheWaitingAnswer() throws Exception {
        DobbyInputView bar = ExplorerPageTest.find(page, DobbyInputView.class);
        ExplorerPageTest.find(bar.textInput, EditText.class).setText("7/2");
        // This sends without settle, so the query is still running when the next page loads.
        ExplorerPageTest.withDescription(bar, "right_send").performClick();
        // Opening another page before the answer arrives is what cancels the load.
        new UrlRequest("qb://tencentsim/status").load();
        settle();
        host.get().onBackPressed();
        ShadowLooper.idleMainLooper();

        assertSame(page, BrowserWindowManager.getInstance().getCurrentWebView());
        // One child means that only the question card is shown and the answer 3.5 was dropped.
        assertEquals(1, cards().getChildCount());
        assertEquals("7/2", ExplorerPageTest.lastCardText(cards()));
    }
}
