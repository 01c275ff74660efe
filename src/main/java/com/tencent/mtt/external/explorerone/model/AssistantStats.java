/*
 * Sends assistant analytics events through the StatManager singleton: plain events, events with an
 * int value, and click or request reports whose fields are all turned into strings in a map sent
 * under a fixed event name.
 */
package com.tencent.mtt.external.explorerone.model;

import com.tencent.mtt.base.stat.StatManager;

import java.util.HashMap;

public class AssistantStats {
    public static void sendEvent(String eventName) {
        StatManager.getInstance().statEvent(eventName);
    }

    public static void sendEventWithValue(String eventName, int value) {
        StatManager.getInstance().statEventValue(eventName, value);
    }
    /**
     * Rank has two sentinel values: -1 is reported as "all" and -2 as "single"; any other value
     * goes as its decimal text, so 3 becomes "3".
     */
    public static void reportClick(String wd, int rank, String scene, String action, long reqTime) {
        HashMap<String, String> properties = new HashMap();
        properties.put("wd", wd);
        if (rank == -1) {
            properties.put("rank", "all");
        } else if (rank == -2) {
            properties.put("rank", "single");
        } else {
            properties.put("rank", rank + "");
        }

        properties.put("reqTimeId", reqTime + "");
        properties.put("scene", scene);
        properties.put("action", action);
        StatManager.getInstance().statEventWithParams("assistant_click", properties, null);
    }

    /**
     * Unlike clicks, tp and errorCode go out as plain decimal text with no sentinel mapping.
     */
    public static void reportRequest(String wd, int tp, String scene, String action, long reqTime, int errorCode) {
        HashMap<String, String> properties = new HashMap();
        properties.put("wd", wd);
        properties.put("tp", tp + "");
        properties.put("reqTimeId", reqTime + "");
        properties.put("scene", scene);
        properties.put("action", action);
        properties.put("errorCode", errorCode + "");
        StatManager.getInstance().statEventWithParams("assistant_request", properties, null);
    }
}
