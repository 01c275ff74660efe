package com.tencent.mtt.external.explorerone.model;

/** Other name of {@link AssistantStats}: reportAction is sendEvent, reportClick the same. */
public class CardStatReporter extends AssistantStats {
    public static void reportAction(String eventName) {
        sendEvent(eventName);
    }
}
