package com.tencent.mtt.external.story.model;

/** Switches and timings of the story screens. */
public class StoryConfig {
    /** The action bar shows its option button (the theme panel) before the other buttons. */
    public static boolean optionButtonEnabled = true;

    /** The album list menu offers sign-in; there is no account service here. */
    public static boolean loginEnabled = false;

    /** Fade time of the story panels, in ms. */
    public static long animDuration = 300;
}
