/*
 * Template for sprites in timing mode 1: its keyframes run on each image assigned to it, and layer
 * becomes the sprite's order and layerMode.
 */
package com.tencent.mtt.external.story.animation;

import java.util.ArrayList;

public class AnimGroup extends BaseStyle {
    public ArrayList<Keyframe> frames = new ArrayList<Keyframe>();
    public int layer = 0;
}
