/*
 * Opens the topic-circle page for the stored game id through the stored player's proxy. The one
 * shared instance keeps whatever listener and game id were set last, across sessions.
 */
package com.tencent.mtt.game.internal.gameplayer.community.topic;

import com.tencent.mtt.game.internal.gameplayer.GamePlayer;

/** Opens a game's topic circle (its discussion page, by game id) through the session's host. */
public class TopicCircleManager {
    static final String TOPIC_CIRCLE_URL = "http://h5games.example/topicCircle.html?gameId=";
    private static final TopicCircleManager INSTANCE = new TopicCircleManager();

    private GamePlayer listener;
    private String gameId;

    public static TopicCircleManager getInstance() {
        return INSTANCE;
    }

    public void setListener(GamePlayer listener) {
        this.listener = listener;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Nothing opens without a player and its proxy. Game id "123" gives a URL ending "gameId=123",
     * passed with the player's launch params.
     */
    public void open() {
        if (listener != null && listener.getProxy() != null) {
            listener.getProxy().openWebPage(TOPIC_CIRCLE_URL + gameId, listener.getLaunchParams());
        }
    }
}
