package com.tencent.mtt.game.api.common.model;

import android.graphics.Bitmap;

import org.json.JSONObject;

/** One game session's details, read from its launch JSON. */
public class GameSessionInfo {
    public String engineName;
    public String gameId;
    public String shareUrl;
    /** 1 portrait, 0 landscape, -1 not given. */
    public int orientation = -1;
    public String gameName;
    public String gameIconUrl;
    public String gameUrl;
    public String runUrl;
    public String initParams;
    public String topicCircleId;
    public JSONObject launchParams;
    /** Play time in ms, set when the session exits. */
    public long gameTime;
    public Bitmap gameIcon;
}
