package com.tencent.mtt.external.explore.ui.common;

/** Shared numbers of the explore cards: the design size pair (height A, width B) and the fade length. */
public class AnimationConstants {
    public static final int DEFAULT_SIZE_A = 1280;
    public static final int DEFAULT_SIZE_B = 720;
    /** Milliseconds of a card's fade in or out. */
    public static final int DEFAULT_DURATION = 300;
}
