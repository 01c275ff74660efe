package com.tencent.mtt.external.story.animation;

import java.util.ArrayList;

/**
 * Static image layer. imageName is the key into BitmapCache, and kind 1 makes FramePlayer tile it.
 */
public class AnimLayer extends BaseStyle {
	public String imageName;
	public int kind = 0;
    public ArrayList<Keyframe> keyframes = new ArrayList<Keyframe>();
}
