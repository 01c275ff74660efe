package com.tencent.mtt.external.explorerone.model;

import android.text.TextUtils;

import com.tencent.ai.dobby.sdk.DobbyAssistant;
import com.tencent.ai.dobby.sdk.data.Session;
import com.tencent.ai.dobby.sdk.data.SessionResult;
import com.tencent.mtt.external.explorerone.c.input.TextInputCard;
import com.tencent.mtt.external.explorerone.c.input.UrlCard;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.common.dobby.DobbyPage;
import com.tencent.mtt.external.explorerone.model.travel.TravelCard;

import java.util.ArrayList;
import java.util.List;

/**
 * The assistant's conversation: the list of cards the page shows. A query puts the user's words
 * on the list and a waiting answer card after them, asks the assistant SDK, and fills the answer
 * in (a text answer) or opens the address (a web address). Cancelled loads drop their answer.
 */
public class CardManager {
    public static final int LOAD_ALL = -1;
    public static final int SOURCE_VOICE = 1;
    public static final int SOURCE_TEXT = 2;
    public static final int VOICE_STATE_IDLE = 0;
    public static final int VOICE_STATE_LISTENING = 1;

    private static CardManager instance;
    private static int voiceState = VOICE_STATE_IDLE;

    private final List<BaseCard> cards = new ArrayList<BaseCard>();
    /** Bumped by cancelLoad; an answer of an older generation is dropped. */
    private int generation;
    /** The page that shows the cards; told when the list changes. */
    public DobbyPage page;
    /** Position of the card whose form field is being typed into; -1 for none. */
    private int focusIndex = -1;
    /** Position of the form card being filled in; -1 for none. */
    private int cardIndex = -1;

    public static synchronized CardManager getInstance() {
        if (instance == null) {
            instance = new CardManager();
        }
        return instance;
    }

    public static void cancelLoad(int which) {
        CardManager manager = getInstance();
        manager.generation++;
        boolean removed = false;
        for (int i = manager.cards.size() - 1; i >= 0; i--) {
            BaseCard card = manager.cards.get(i);
            if (card instanceof TextInputCard && ((TextInputCard) card).initialFlag) {
                manager.cards.remove(i);
                removed = true;
            }
        }
        if (removed) {
            manager.changed();
        }
    }

    public static void setVoiceState(int state) {
        voiceState = state;
    }

    public static int getVoiceState() {
        return voiceState;
    }

    public List<BaseCard> getCards() {
        return cards;
    }

    public int indexOf(BaseCard card) {
        return cards.indexOf(card);
    }

    public int getCardIndex(BaseCard card) {
        return indexOf(card);
    }

    public void setCardIndex(int index) {
        cardIndex = index;
    }

    public int getCardIndex() {
        return cardIndex;
    }

    public void setFocusIndex(int index) {
        focusIndex = index;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    /** Focuses the form card whose query id is id (-1: none). */
    public void select(int id) {
        int index = -1;
        for (int i = 0; id != -1 && i < cards.size(); i++) {
            BaseCard card = cards.get(i);
            if (card instanceof TravelCard && ((TravelCard) card).info.id == id) {
                index = i;
            }
        }
        setFocusIndex(index);
    }

    /** Other name of {@link #setCardIndex}: -1 closes the form card being filled in. */
    public void hideCard(int index) {
        setCardIndex(index);
    }

    /** The hint of the shared text field over card's form field (the flight number form, 150), else null. */
    public String getHint(BaseCard card) {
        return card != null && card.getCardType() == 150 ? "请输入航班号" : null;
    }

    /**
     * Puts an answer that came without a waiting card at the end of the list: a web address
     * (opened) or a text. An answer with neither adds nothing.
     */
    public void showResult(Session session, SessionResult result) {
        Object response = result.getResponse();
        long time = System.currentTimeMillis();
        if ("url".equals(result.getDomain()) && response instanceof String) {
            UrlCard card = new UrlCard((String) response, time, null);
            card.session = session;
            card.result = result;
            cards.add(card);
            ExplorerUtils.openUrl((String) response);
        } else if (response instanceof String) {
            TextInputCard card = new TextInputCard("", time, true);
            card.bindText(session, result, (String) response);
            cards.add(card);
        } else {
            return;
        }
        changed();
    }

    public void sendQuery(final String query, int source) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return;
        }
        setVoiceState(VOICE_STATE_IDLE);
        final long time = System.currentTimeMillis();
        cards.add(new TextInputCard(query, time, false));
        final TextInputCard answer = new TextInputCard("", time, true);
        answer.queryInfo = new BaseCard.QueryInfo(query, String.valueOf(time));
        cards.add(answer);
        changed();
        final int asked = generation;
        DobbyAssistant.query(query, new DobbyAssistant.Callback() {
            @Override
            public void onResult(Session session, SessionResult result) {
                if (asked != generation || indexOf(answer) < 0) {
                    return;
                }
                int at = indexOf(answer);
                Object response = result.getResponse();
                if ("url".equals(result.getDomain()) && response instanceof String) {
                    UrlCard card = new UrlCard((String) response, time, null);
                    card.queryInfo = answer.queryInfo;
                    card.session = session;
                    card.result = result;
                    cards.set(at, card);
                    ExplorerUtils.openUrl((String) response);
                } else if (response instanceof String) {
                    answer.bindText(session, result, (String) response);
                } else {
                    cards.remove(at);
                }
                changed();
            }
        });
    }

    private void changed() {
        if (page != null) {
            page.refresh();
        }
    }
}
