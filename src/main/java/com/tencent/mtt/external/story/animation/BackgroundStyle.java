/*
 * Extends BaseStyle with a density, an ARGB tint, a visible flag and a list of keyframe effects.
 */
package com.tencent.mtt.external.story.animation;

import java.util.ArrayList;

public class BackgroundStyle extends BaseStyle {
    public int density = 32;
    public int tint = 0xffffffff;
    public boolean visible = true;
    public ArrayList<Keyframe> effects = new ArrayList<>();
}
