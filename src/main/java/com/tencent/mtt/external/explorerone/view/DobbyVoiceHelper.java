package com.tencent.mtt.external.explorerone.view;

import android.content.Context;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/**
 * The panel of the assistant page that shows what the recogniser heard while the user speaks. The
 * last one made is {@link #instance}; its heights are the parts of a semantic card's height: the
 * travel form's places row, its two option rows with their separators, and its search button.
 */
public class DobbyVoiceHelper extends QBTextView {
    public static int titleHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cityRowHeight)
            + ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cityRowTopMargin);
    public static int contentHeight = 2 * ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.rowHeight) + 3;
    public static int footerHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.rowHeight);
    public static DobbyVoiceHelper instance;

    public DobbyVoiceHelper(Context context) {
        super(context);
        instance = this;
    }

    public static boolean hasInstance() {
        return instance != null;
    }
}
