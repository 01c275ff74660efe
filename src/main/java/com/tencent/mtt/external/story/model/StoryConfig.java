package com.tencent.mtt.external.story.model;

import java.util.Arrays;
import java.util.List;

/** Switches and timings of the story screens. */
public class StoryConfig {
    /** The types of the albums the generator makes. */
    public static final List<String> ALBUM_TYPE_AUTO = Arrays.asList("AUTO_GEN_LBS", "AUTO_GEN_RESIDENT",
            "AUTO_GEN_NATIONAL_DAY", "AUTO_GEN_NEW_YEAR_DAY", "AUTO_GEN_VALENTINE_DAY", "AUTO_GEN_CHILDREN_DAY",
            "AUTO_GEN_CHRISTMAS_DAY", "AUTO_GEN_MID_AUTUMN_DAY", "AUTO_SPRING_FESTIVAL_DAY", "AUTO_LANTERN_DAY",
            "AUTO_DOUBLE_NINTH_DAY", "AUTO_CHINESE_VALENTINE_DAY");

    /** The action bar shows its option button (the theme panel) before the other buttons. */
    public static boolean optionButtonEnabled = true;

    /** The album list menu offers sign-in; there is no account service here. */
    public static boolean loginEnabled = false;

    /** Fade time of the story panels, in ms. */
    public static long animDuration = 300;
}
