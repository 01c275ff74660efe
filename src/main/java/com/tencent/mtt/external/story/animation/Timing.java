/*
 * Timing for a template: mode 1 makes FramePlayer cycle images through groups, while other modes
 * use per-image effects.
 */
package com.tencent.mtt.external.story.animation;

import java.util.ArrayList;

public class Timing {
	public int mode = 0;
    public ArrayList<AnimGroup> groups = new ArrayList<AnimGroup>();
}
