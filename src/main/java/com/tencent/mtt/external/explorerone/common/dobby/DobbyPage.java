/*
 * Builds the assistant screen as a vertical column inside a DobbyInputHost. From top to bottom: a
 * scroll view of card views filling the free height, the guide rows, the heard text, the music bar
 * holder and the input bar. refresh rebuilds every card view from CardManager's cards; it picks a
 * view by the card's class first and its card type second, and skips cards that have no view. The
 * inner PageView answers the input bar's callbacks: it shows heard text, shows or hides the guide,
 * and reports activity from the inactive flag. openPlayer pushes a player page onto the address
 * bar window.
 */
package com.tencent.mtt.external.explorerone.common.dobby;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quadevo.facechanger.R;
import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.base.resource.ResourceUtils;

import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.explorerone.c.measure.MeasurementCard;
import com.tencent.mtt.external.explorerone.c.novel.NovelCard;
import com.tencent.mtt.external.explorerone.common.dobbyinput.DobbyInputView;
import com.tencent.mtt.external.explorerone.common.dobbyinput.DobbyTextInput;
import com.tencent.mtt.external.explorerone.common.host.DobbyInputHost;
import com.tencent.mtt.external.explorerone.inhost.ExplorerPageParams;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.model.exchange.ExchangeCard;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.external.explorerone.view.card.FortuneView;
import com.tencent.mtt.external.explorerone.view.card.IntroductionView;
import com.tencent.mtt.external.explorerone.view.card.MatchView;
import com.tencent.mtt.external.explorerone.view.card.RecipeView;
import com.tencent.mtt.external.explorerone.view.expresscard.ExpressInfoCard;
import com.tencent.mtt.external.explorerone.view.expresssearch.ExpressInputView;
import com.tencent.mtt.external.explorerone.view.expresssearch.ExpressStatusCard;
import com.tencent.mtt.external.explorerone.view.news.NewsListView;
import com.tencent.mtt.external.explorerone.view.sports.DobbySportsScheduleRspView;
import com.tencent.mtt.external.explorerone.view.sports.TeamSeasonView;
import com.tencent.mtt.external.explorerone.view.tip.TipView;
import com.tencent.mtt.external.explorerone.view.travel.TicketCardView;
import com.tencent.mtt.external.explorerone.view.travel.TravelQueryView;
import com.tencent.mtt.external.explorerone.view.input.CardView;
import com.tencent.mtt.external.explorerone.model.music.MusicCard;
import com.tencent.mtt.external.explorerone.view.music.MusicController;
import com.tencent.mtt.external.explorerone.view.music.bar.MusicPlayerBar;
import com.tencent.mtt.external.explorerone.view.music.bar.NavigationBar;
import com.tencent.mtt.external.explorerone.view.music.bar.TranslateBar;
import com.tencent.mtt.external.explorerone.view.novel.NovelViews;
import com.tencent.mtt.external.explorerone.model.game.GameLiveCardData;
import com.tencent.mtt.external.explorerone.model.game.GameNewsCardData;
import com.tencent.mtt.external.explorerone.model.movie.MovieCard;
import com.tencent.mtt.external.explorerone.model.card.GameGiftCard;
import com.tencent.mtt.external.explorerone.view.card2.AppListView;
import com.tencent.mtt.external.explorerone.view.card2.GameGiftListView;
import com.tencent.mtt.external.explorerone.view.card2.GameLiveCardView;
import com.tencent.mtt.external.explorerone.view.card2.GameNewsCardView;
import com.tencent.mtt.external.explorerone.view.movie.CinemaListView;
import com.tencent.mtt.external.explorerone.view.movie.MovieListView;
import com.tencent.mtt.external.explorerone.view.weather.WeatherCardView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/**
 * The assistant page content: the conversation's cards, one view each, in a scrolling column,
 * the user guide, the text heard so far and the music play bar under them, and the voice/text
 * input bar at the bottom.
 */
public class DobbyPage {
    /** The window whose address bar shows this page. */
    public TempLayerWindow addressBarDataSource;
    /**
     * Starts true, so the host reports the page inactive until something clears the flag; the
     * controller sets it again on deactivation.
     */
    public boolean inactive = true;
    /** Whether the page starts by listening (else with the keyboard). */
    public boolean startWithVoice = true;
    /**
     * Root view of the page and the host the input bar reports to; its content view is the card
     * list, not the whole column.
     */
    private final PageView pageView;
    /** The scrolling list of the cards. */
    public final CardListView cardView;
    /**
     * Child of cardView that holds one view per card and is rebuilt on every refresh.
     */
    private final LinearLayout cardList;
    /** The user guide: the questions that can be asked, one a row. */
    private final LinearLayout guideView;
    /** Where the play bar shows while music plays. */
    private final QBLinearLayout bars;
    /**
     * Hidden until text is heard, and cleared and hidden again when the guide shows or a query is
     * submitted.
     */
    private final QBTextView speechText;
    /**
     * Built with the column it sits in, and supplies the text field that the host returns from
     * getEditView.
     */
    private final DobbyInputView inputView;

    /** The page as the input bar's host. */
    private class PageView extends DobbyInputHost {
        PageView(Context context) {
            super(context);
        }

        @Override
        public boolean showSpeechText(String text) {
            // New text replaces any shown before, and the view is made visible in case it was
            // hidden.
            speechText.setText(text);
            speechText.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public View getContentView() {
            return cardView;
        }

        @Override
        public boolean isActive() {
            return !inactive;
        }

        /** The heard text goes and the guide shows, whose rows ask their question when tapped. */
        @Override
        public void showUserGuide(boolean fromUser) {
            clearSpeechText();
            guideView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onQuerySubmitted(boolean fromText) {
            clearSpeechText();
            // A submitted query hides both the guide and the heard text, leaving only the cards
            // and the input bar.
            guideView.setVisibility(View.GONE);
        }

        @Override
        public DobbyTextInput getEditView() {
            return inputView.textInput;
        }
    }

    /**
     * The scrolling list of the cards; navigator is the window whose pages the cards open (the
     * player).
     */
    public class CardListView extends ScrollView {
        /**
         * Set by openPlayer to the address bar window, even when that window is null.
         */
        public TempLayerWindow navigator;

        CardListView(Context context) {
            super(context);
        }

        /** Back to the cards from a page they opened: they show again, up to date. */
        public void onBack() {
            refresh();
        }
    }

    public DobbyPage(Context context) {
        pageView = new PageView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // The column fills the host, and every other part of the page stacks inside it.
        pageView.addView(column, new FrameLayout.LayoutParams(-1, -1));
        cardView = new CardListView(context);
        cardList = new LinearLayout(context);
        cardList.setOrientation(LinearLayout.VERTICAL);
        cardView.addView(cardList, new ScrollView.LayoutParams(-1, -2));
        // Height 0 with weight 1 lets the card list take whatever height the guide, heard text,
        // bar holder and input bar leave.
        column.addView(cardView, new LinearLayout.LayoutParams(-1, 0, 1));
        guideView = new LinearLayout(context);
        guideView.setOrientation(LinearLayout.VERTICAL);
        guideView.setVisibility(View.GONE);
        // One row per string in the guide questions resource; each row sends the question captured
        // here.
        for (final String question : context.getResources().getStringArray(R.array.dobby_guide_questions)) {
            QBTextView row = new QBTextView(context);
            row.setText(question);
            row.setTextColorNormalIds(R.color.text_normal);
            row.setPadding(BaseCard.sidePadding, 0, BaseCard.sidePadding, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guide and heard text are cleared first, then the question is sent as if
                    // it had been typed, with the text source.
                    pageView.onQuerySubmitted(true);
                    CardManager.getInstance().sendQuery(question, CardManager.SOURCE_TEXT);
                }
            });
            guideView.addView(row, new LinearLayout.LayoutParams(-1, -2));
        }
        column.addView(guideView, new LinearLayout.LayoutParams(-1, -2));
        speechText = new QBTextView(context);
        speechText.setVisibility(View.GONE);
        column.addView(speechText, new LinearLayout.LayoutParams(-1, -2));
        bars = new QBLinearLayout(context);
        bars.setVisibility(View.GONE);
        column.addView(bars, new LinearLayout.LayoutParams(-1, -2));
        // The input bar gets the column and is added last, so it sits at the bottom.
        inputView = new DobbyInputView(context, pageView, column);
        column.addView(inputView, new LinearLayout.LayoutParams(-1, -2));
    }

    private void clearSpeechText() {
        speechText.setText("");
        speechText.setVisibility(View.GONE);
    }

    public View getContentView() {
        return pageView;
    }

    public LinearLayout getCardList() {
        return cardList;
    }

    public DobbyInputView getInputView() {
        return inputView;
    }

    public void scrollToTop() {
        cardView.scrollTo(0, 0);
    }

    public void setParams(ExplorerPageParams params) {
        // Stored on the host, where the input bar can read it.
        pageView.pageParams = params;
    }

    /** The bar as a voice bar (mode 1) or a text bar (mode 2). */
    public void setInputMode(int mode) {
        inputView.setMode(mode, true);
    }

    /** Shows the current cards of the conversation. */
    public void refresh() {
        // Each refresh starts from an empty list, so card views are never reused or doubled, and
        // each new view is bound to its card before it is added.
        cardList.removeAllViews();
        for (BaseCard card : CardManager.getInstance().getCards()) {
            BaseCardView view = createView(card);
            // A card with no matching view is left out, with no placeholder in its place.
            if (view != null) {
                view.bind(card);
                cardList.addView(view);
            }
        }
    }

    /**
     * Opens the music player as a page over this one in its window: a navigation bar back to the
     * cards, and the playing bar.
     */
    public void openPlayer() {
        // navigator is set before the null check, so with no window it is cleared rather than left
        // pointing at an older one.
        cardView.navigator = addressBarDataSource;
        if (addressBarDataSource == null) {
            return;
        }
        // destroy is overridden with an empty body, so closing the player page runs none of the
        // base page's teardown.
        NativePage player = new NativePage(pageView.getContext(), new FrameLayout.LayoutParams(-1, -1), addressBarDataSource) {
            @Override
            public void destroy() {
            }
        };
        LinearLayout column = new LinearLayout(pageView.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(ResourceUtils.getColor(R.color.play_bar_background));
        NavigationBar navigation = new NavigationBar(pageView.getContext());
        // getCurrentTrack must return a track here, since its title is read straight away.
        navigation.setTitle(MusicController.getInstance().getCurrentTrack().title);
        column.addView(navigation, new LinearLayout.LayoutParams(-1, -2));
        column.addView(new MusicPlayerBar(pageView.getContext(), true, false),
                new LinearLayout.LayoutParams(-1, ResourceUtils.getDimensionPixelSize(R.dimen.play_bar_height)));
        player.addView(column, new FrameLayout.LayoutParams(-1, -1));
        // The page is added first and then made current by moving forward to it.
        addressBarDataSource.addPage(player);
        addressBarDataSource.forward();
    }

    private BaseCardView createView(BaseCard card) {
        Context context = pageView.getContext();
        // Class checks come before the type switch, so a card of one of these classes gets this
        // view whatever its card type returns.
        if (card instanceof NovelCard) {
            return new NovelViews(context);
        }
        if (card instanceof MusicCard) {
            // The answer's bar plays, pauses and opens the player, following the track playing; the
            // play bar under the cards shows it too.
            BaseCardView view = new BaseCardView(context, LinearLayout.VERTICAL);
            MusicPlayerBar bar = new MusicPlayerBar(context, true, true);
            bar.setVisibility(View.VISIBLE);
            view.contentLayout.addView(bar, new LinearLayout.LayoutParams(-1, -1));
            // The holder under the cards becomes TranslateBar's container before the play bar is
            // shown, so the bottom bar appears there while the answer's own bar sits in the card.
            TranslateBar.setContainer(bars);
            TranslateBar.getInstance().showPlayBar();
            return view;
        }
        // These two card classes share the generic CardView, as do types 1, 100, 139 and 151
        // below.
        if (card instanceof ExchangeCard || card instanceof MeasurementCard) {
            return new CardView(context);
        }
        if (card instanceof MovieCard) {
            return new MovieListView(context);
        }
        if (card instanceof GameLiveCardData) {
            return new GameLiveCardView(context);
        }
        if (card instanceof GameNewsCardData) {
            return new GameNewsCardView(context);
        }
        if (card instanceof GameGiftCard) {
            return new GameGiftListView(context);
        }
        // Several types share one view; for example 108, 135 and 148 all become ticket cards. A
        // type not listed returns null, and refresh then skips the card.
        switch (card.getCardType()) {
            case 1:
            case 100:
            case 139:
            case 151:
                return new CardView(context);
            case 101:
                return new ExpressInfoCard(context);
            case 102:
                return new WeatherCardView(context);
            case 105:
                return new ExpressStatusCard(context);
            case 106:
                return new ExpressInputView(context);
            case 107:
            case 131:
                return new NewsListView(context);
            case 108:
            case 135:
            case 148:
                return new TicketCardView(context);
            case 109:
            case 133:
            case 149:
            case 150:
                return new TravelQueryView(context);
            case 110:
                return new DobbySportsScheduleRspView(context);
            case 117:
                return new TipView(context);
            case 122:
            case 140:
                return new CinemaListView(context);
            case 124:
                return new FortuneView(context);
            case 125:
                return new IntroductionView(context);
            case 126:
                return new MatchView(context);
            case 132:
                return new AppListView(context);
            case 136:
                return new TeamSeasonView(context);
            case 138:
                return new RecipeView(context);
            default:
                return null;
        }
    }

    public void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) pageView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = pageView.findFocus();
        // Without an input method manager nothing is shown or hidden.
        if (imm == null) {
            return;
        }
        // Showing needs a focused view inside the page, and does nothing without one; hiding uses
        // the page's window token and needs no focus.
        if (show && focus != null) {
            imm.showSoftInput(focus, 0);
        } else if (!show) {
            imm.hideSoftInputFromWindow(pageView.getWindowToken(), 0);
        }
    }
}
