package com.tencent.mtt.game.internal.gameplayer.gameengine.request;

/** A request from an engine: its id and type (1 not passed on; 2 and 3 are submits). */
public class EngineRequest {
    public int id;
    public int type;
}
