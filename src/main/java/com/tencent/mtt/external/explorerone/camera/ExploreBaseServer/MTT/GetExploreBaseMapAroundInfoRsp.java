package com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT;

/** Protocol struct: the answer to the around request; data holds the user or area item list (dataType 1 or 2). */
public class GetExploreBaseMapAroundInfoRsp {
    public int result;
    public int requestSeq;
    public int dataType;
    public String address = "";
    public byte[] data;
}
