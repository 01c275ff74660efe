package com.tencent.mtt.game.internal.gameplayer;

import com.tencent.mtt.game.internal.gameengine.web.GameEngineWrapper;

import java.util.HashMap;
import java.util.Map;

/** One game engine: its name, load progress, version and property files. */
public class GameEngineInfo {
    /**
     * The engines the app carries, by engine name, to the IGameEngine class that runs them (made
     * with a Context). Only the web engine is carried; others would need a download.
     */
    public static final Map<String, String> engineTypes = new HashMap<String, String>();

    static {
        engineTypes.put("web", GameEngineWrapper.class.getName());
    }

    private final String name;
    private float progress;
    private String pluginPropertyPath;
    private String soPropertyPath;
    /** The directory relative property paths are read from. */
    public String config;
    public String version = "";

    public GameEngineInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Download progress, 0..100. */
    public float getProgress() {
        return progress;
    }

    public String getPluginPropertyPath() {
        return pluginPropertyPath;
    }

    public String getSoPropertyPath() {
        return soPropertyPath;
    }

    @Override
    public String toString() {
        return "GameEngineInfo{" + name + " " + version + "}";
    }
}
