package com.tencent.mtt.external.explore.common;

import com.tencent.mtt.base.resource.ResourceUtils;

/** Sizes of the entity views, in pixels: entity radii by role, and the shadow round an avatar. */
public class ExploreDimens {
    /** Radius of an entity with no size of its own. */
    public static final int defaultSize = ResourceUtils.dip2px(36);
    /** Radius the central entity shrinks to when it steps back. */
    public static final int baseSize = ResourceUtils.dip2px(24);
    /** Radius of an entity at its smallest. */
    public static final int minSize = ResourceUtils.dip2px(16);
    /** Radius of an entity round the central one. */
    public static final int childSize = ResourceUtils.dip2px(28);
    public static final int SHADOW_PADDING = ResourceUtils.dip2px(6);
    public static final int SHADOW_RADIUS = ResourceUtils.dip2px(4);
}
