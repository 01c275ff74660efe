package com.tencent.mtt.base.resource;

import com.quadevo.facechanger.R;

/**
 * Ids of the skin images.
 */
public class SkinResIds {
    public static final int menu_background = R.drawable.menu_background;
}
