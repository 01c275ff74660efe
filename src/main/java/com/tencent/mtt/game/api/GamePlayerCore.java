package com.tencent.mtt.game.api;

import android.view.View;

import org.json.JSONObject;

/** The view that runs a game page, made by a GamePlayerResolver for one session. */
public interface GamePlayerCore {
    boolean isAvailable();

    View getView();

    /** Opens the game the launch JSON names (runUrl, else gameUrl). */
    void init(JSONObject params);

    void loadUrl(String url);

    void onPause();

    void onResume();

    void onStop();

    void reload();
}
