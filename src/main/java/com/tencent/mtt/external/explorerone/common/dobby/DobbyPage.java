package com.tencent.mtt.external.explorerone.common.dobby;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.external.explorerone.view.card.FortuneView;
import com.tencent.mtt.external.explorerone.view.card.IntroductionView;
import com.tencent.mtt.external.explorerone.view.card.MatchView;
import com.tencent.mtt.external.explorerone.view.card.RecipeView;
import com.tencent.mtt.external.explorerone.view.input.CardView;

/** The assistant page content: the conversation's cards, one view each, in a scrolling column. */
public class DobbyPage {
    /** The window whose address bar shows this page. */
    public TempLayerWindow addressBarDataSource;
    public boolean inactive = true;
    /** Whether the page starts by listening (else with the keyboard). */
    public boolean startWithVoice = true;
    private final ScrollView contentView;
    private final LinearLayout cardList;

    public DobbyPage(Context context) {
        contentView = new ScrollView(context);
        cardList = new LinearLayout(context);
        cardList.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(cardList, new ScrollView.LayoutParams(-1, -2));
    }

    public View getContentView() {
        return contentView;
    }

    public LinearLayout getCardList() {
        return cardList;
    }

    /** Shows the current cards of the conversation. */
    public void refresh() {
        cardList.removeAllViews();
        for (BaseCard card : CardManager.getInstance().getCards()) {
            BaseCardView view = createView(card);
            if (view != null) {
                view.bindData(card);
                cardList.addView(view);
            }
        }
    }

    private BaseCardView createView(BaseCard card) {
        Context context = contentView.getContext();
        switch (card.getCardType()) {
            case 1:
            case 100:
            case 139:
            case 151:
                return new CardView(context);
            case 124:
                return new FortuneView(context);
            case 125:
                return new IntroductionView(context);
            case 126:
                return new MatchView(context);
            case 138:
                return new RecipeView(context);
            default:
                return null;
        }
    }

    public void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) contentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = contentView.findFocus();
        if (imm == null) {
            return;
        }
        if (show && focus != null) {
            imm.showSoftInput(focus, 0);
        } else if (!show) {
            imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
        }
    }
}
