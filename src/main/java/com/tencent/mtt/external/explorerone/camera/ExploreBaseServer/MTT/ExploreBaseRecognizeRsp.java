package com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT;

/** Protocol struct: what a frame was recognised as: result 0 and a result of type with its JSON, else nothing found. */
public class ExploreBaseRecognizeRsp {
    public int result;
    public int type;
    public String json = "";
}
