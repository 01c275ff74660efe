package com.tencent.mtt.external.story.animation;

import java.util.ArrayList;

/**
 * Static image layer. name is the key into BitmapCache, and kind 1 makes FramePlayer tile it.
 */
public class AnimLayer extends BaseStyle {
	public String name;
	public int kind = 0;
    public ArrayList<Keyframe> transforms = new ArrayList<Keyframe>();
}
