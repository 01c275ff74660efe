package com.tencent.mtt.uifw2.base.ui.animation.compat;

/** The compat package's name for {@link com.tencent.mtt.uifw2.base.ui.animation.view.ViewHelper}. */
public class ViewHelper extends com.tencent.mtt.uifw2.base.ui.animation.view.ViewHelper
{
}
