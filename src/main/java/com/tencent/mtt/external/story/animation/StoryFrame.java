/*
 * Plain data for one story frame: title, start and end action layers, timing, index, repeat count
 * (default 1) and track style.
 */
package com.tencent.mtt.external.story.animation;

import java.util.ArrayList;

public class StoryFrame {
    public String title;
    public ArrayList<AnimLayer> startActions = new ArrayList<AnimLayer>();
    public Timing timing = new Timing();
    public ArrayList<AnimLayer> endActions = new ArrayList<AnimLayer>();

    public int frameIndex;
    public int repeatCount = 1;
    public BackgroundStyle track;
}
