/*
 * Sends interest changes to the explore server as WUP calls. Both public methods share one builder
 * and differ only in the function name they send. The class is a stateless singleton, so calls
 * from any caller go straight out with nothing kept.
 */
package com.tencent.mtt.external.explore.interest;

import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.external.explore.common.ExploreManager;

/** Reports to the explore server the entities the user takes an interest in, or hides. */
public class InterestManager {
    private static final InterestManager INSTANCE = new InterestManager();

    public static InterestManager getInstance() {
        return INSTANCE;
    }

    public void addInterest(String id, int type, String tag, String name, String passId, String source, String extra) {
        report("addInterest", id, type, tag, name, passId, source, extra);
    }

    public void hideInterest(String id, int type, String tag, String name, String passId, String source, String extra) {
        report("hideInterest", id, type, tag, name, passId, source, extra);
    }

    /**
     * Each call builds a new request on ExploreManager.SERVANT, named by func, with all seven
     * values under fixed keys. It hands that request to WUPTaskProxy.send and keeps no result or
     * callback, so the caller learns nothing of success or failure.
     */
    private static void report(String func, String id, int type, String tag, String name, String passId, String source,
                               String extra) {
        WUPRequestBase call = new WUPRequestBase(ExploreManager.SERVANT, func);
        call.put("id", id);
        call.put("type", type);
        call.put("tag", tag);
        call.put("name", name);
        call.put("passId", passId);
        call.put("source", source);
        call.put("extra", extra);
        WUPTaskProxy.send(call);
    }
}
