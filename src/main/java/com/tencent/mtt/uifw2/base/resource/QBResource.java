package com.tencent.mtt.uifw2.base.resource;

import android.util.TypedValue;

/** Named resource values of the widget kit. */
public class QBResource
{
    /** Text sizes in px, from sp at the application's density. */
    public static class TextSize
    {
        public static final int DIALOG_CONTENT = QBDimens.px(TypedValue.COMPLEX_UNIT_SP, 15);
    }
}
