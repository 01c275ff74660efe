package com.tencent.mtt.uifw2.base.ui.animation.compat;

/** The alpha helper's name for {@link ViewPropertyCompat}. */
public class AlphaHelper extends ViewPropertyCompat
{
}
