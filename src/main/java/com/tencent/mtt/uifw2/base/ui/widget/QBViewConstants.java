package com.tencent.mtt.uifw2.base.ui.widget;

/** The name some callers use for the widget constants of {@link QBViewResourceManager}. */
public final class QBViewConstants {
    public static final int NONE = QBViewResourceManager.NONE;

    private QBViewConstants() {
    }
}
