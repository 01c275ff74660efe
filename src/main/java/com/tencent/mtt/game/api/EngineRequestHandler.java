package com.tencent.mtt.game.api;

import android.webkit.ValueCallback;

/** Answers an engine's request (by id; submit for request types 2 and 3). */
public interface EngineRequestHandler {
    void handleRequest(int id, boolean submit, GamePlayerClient client, ValueCallback<Boolean> callback);
}
