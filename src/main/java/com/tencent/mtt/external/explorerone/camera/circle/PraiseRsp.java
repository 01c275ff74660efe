package com.tencent.mtt.external.explorerone.camera.circle;

/** Protocol struct of the circle servant: the answer to a praise (result 0: counted) and the target's praise count. */
public class PraiseRsp {
    public int result;
    public int praiseCount;
    public GetPostDetailRsp.Post post;
}
