package com.tencent.mtt.external.explorerone.view;

/** Other name of the card footer's text size in {@link TextColors}. */
public class CardStyle {
    public static final int moreTextSize = TextColors.normalTextSize;
}
