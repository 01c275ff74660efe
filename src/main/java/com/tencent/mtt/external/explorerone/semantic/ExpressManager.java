package com.tencent.mtt.external.explorerone.semantic;

import SmartAssistant.Semantic;

import com.tencent.ai.dobby.sdk.DobbyAssistant;
import com.tencent.ai.dobby.sdk.model.DobbySession;
import com.tencent.ai.dobby.sdk.model.DobbyResult;
import com.tencent.mtt.external.explorerone.common.express.ExpressStatus;
import com.tencent.mtt.external.explorerone.model.CardManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the queries the form cards build (express number, train and flight tickets) to the
 * assistant as parsed semantics, one channel per domain. A status is QUERYING while its query
 * is out and QUERIED when the answer is in; the answer goes on the card list.
 */
public class ExpressManager {
    private static ExpressManager instance;

    private final Map<String, Channel> channels = new HashMap<String, Channel>();

    public static synchronized ExpressManager getInstance() {
        if (instance == null) {
            instance = new ExpressManager();
        }
        return instance;
    }

    /** The channel of one domain ("express", "train", "flight"). */
    public synchronized Channel getHandler(String domain) {
        Channel channel = channels.get(domain);
        if (channel == null) {
            channel = new Channel(domain);
            channels.put(domain, channel);
        }
        return channel;
    }

    /** Other name of {@link #getHandler}. */
    public Channel forChannel(String domain) {
        return getHandler(domain);
    }

    public static class Channel {
        public final String domain;

        Channel(String domain) {
            this.domain = domain;
        }

        public void handle(Semantic semantic, final ExpressStatus status) {
            if (semantic == null) {
                return;
            }
            if (status != null) {
                status.status = ExpressStatus.QUERYING;
            }
            DobbyAssistant.request(semantic, new DobbyAssistant.Callback() {
                @Override
                public void onResult(DobbySession session, DobbyResult result) {
                    if (status != null) {
                        status.status = ExpressStatus.QUERIED;
                    }
                    CardManager.getInstance().showResult(session, result);
                }
            });
        }

    }
}
