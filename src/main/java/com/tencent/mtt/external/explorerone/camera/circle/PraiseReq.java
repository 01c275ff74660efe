package com.tencent.mtt.external.explorerone.camera.circle;

/** Protocol struct of the circle servant: a praise of a target (type 1: a post) in a circle by a user. */
public class PraiseReq {
    public String userId = "";
    public String circleId = "";
    public String targetId = "";
    public int targetType;
}
