package com.tencent.mtt.external.explorerone.common.dobby;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.explorerone.common.dobbyinput.DobbyInputView;
import com.tencent.mtt.external.explorerone.common.dobbyinput.DobbyTextInput;
import com.tencent.mtt.external.explorerone.common.host.DobbyInputHost;
import com.tencent.mtt.external.explorerone.inhost.ExplorerPageParams;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.CardManager;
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
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/**
 * The assistant page content: the conversation's cards, one view each, in a scrolling column,
 * the text heard so far under them, and the voice/text input bar at the bottom.
 */
public class DobbyPage {
    /** The window whose address bar shows this page. */
    public TempLayerWindow addressBarDataSource;
    public boolean inactive = true;
    /** Whether the page starts by listening (else with the keyboard). */
    public boolean startWithVoice = true;
    private final PageView pageView;
    private final ScrollView scrollView;
    private final LinearLayout cardList;
    private final QBTextView speechText;
    private final DobbyInputView inputView;

    /** The page as the input bar's host. */
    private class PageView extends DobbyInputHost {
        PageView(Context context) {
            super(context);
        }

        @Override
        public boolean showSpeechText(String text) {
            speechText.setText(text);
            speechText.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public View getContentView() {
            return scrollView;
        }

        @Override
        public boolean isActive() {
            return !inactive;
        }

        /** The guide is the page without heard text: the bar's text line goes. */
        @Override
        public void showUserGuide(boolean fromUser) {
            clearSpeechText();
        }

        @Override
        public void onQuerySubmitted(boolean fromText) {
            clearSpeechText();
        }

        @Override
        public DobbyTextInput getEditView() {
            return inputView.textInput;
        }
    }

    public DobbyPage(Context context) {
        pageView = new PageView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        pageView.addView(column, new android.widget.FrameLayout.LayoutParams(-1, -1));
        scrollView = new ScrollView(context);
        cardList = new LinearLayout(context);
        cardList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(cardList, new ScrollView.LayoutParams(-1, -2));
        column.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1));
        speechText = new QBTextView(context);
        speechText.setVisibility(View.GONE);
        column.addView(speechText, new LinearLayout.LayoutParams(-1, -2));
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
        scrollView.scrollTo(0, 0);
    }

    public void setParams(ExplorerPageParams params) {
        pageView.pageParams = params;
    }

    /** The bar as a voice bar (mode 1) or a text bar (mode 2). */
    public void setInputMode(int mode) {
        inputView.setMode(mode, true);
    }

    /** Shows the current cards of the conversation. */
    public void refresh() {
        cardList.removeAllViews();
        for (BaseCard card : CardManager.getInstance().getCards()) {
            BaseCardView view = createView(card);
            if (view != null) {
                view.bind(card);
                cardList.addView(view);
            }
        }
    }

    private BaseCardView createView(BaseCard card) {
        Context context = pageView.getContext();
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
        if (imm == null) {
            return;
        }
        if (show && focus != null) {
            imm.showSoftInput(focus, 0);
        } else if (!show) {
            imm.hideSoftInputFromWindow(pageView.getWindowToken(), 0);
        }
    }
}
