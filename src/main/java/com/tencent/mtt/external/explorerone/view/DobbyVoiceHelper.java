package com.tencent.mtt.external.explorerone.view;

import android.content.Context;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/**
 * The panel of the assistant page that shows what the recogniser heard while the user speaks. The
 * last one made is {@link #instance}; its heights are the parts of a semantic card's height.
 */
public class DobbyVoiceHelper extends QBTextView {
    public static int titleHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.headerHeight);
    public static int contentHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.lineHeight);
    public static int footerHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardMargin);
    public static DobbyVoiceHelper instance;

    public DobbyVoiceHelper(Context context) {
        super(context);
        instance = this;
    }

    public static boolean hasInstance() {
        return instance != null;
    }
}
