package com.tencent.mtt.external.explorerone.view;

import com.quadevo.facechanger.R;
import com.tencent.mtt.base.resource.ResourceUtils;

/** The colours (values, not ids) and the text size the answer cards' rows share. */
public class TextColors {
    public static final int titleColor = ResourceUtils.getColor(R.color.titleColor);
    public static final int subtitleColor = ResourceUtils.getColor(R.color.cardTextSecondary);
    public static final int linkColor = ResourceUtils.getColor(R.color.linkText);
    /** Text size in pixels of a card's footer line. */
    public static final int normalTextSize = ResourceUtils.getDimensionPixelSize(R.dimen.cardTextSize);
}
