package com.tencent.mtt.external.tencentsim.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quadevo.facechanger.R;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.window.UrlRequest;

/** Small shared parts of the SIM pages. */
public class SimUiUtils {

    /** A one-pixel divider line with the given side margins, for a vertical LinearLayout. */
    public static View createDivider(Context context, int leftMargin, int rightMargin) {
        View divider = new View(context);
        divider.setBackgroundColor(ResourceUtils.getColor(R.color.divider_color));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lp.leftMargin = leftMargin;
        lp.rightMargin = rightMargin;
        divider.setLayoutParams(lp);
        return divider;
    }

    /** For a number without an active plan: opens the plan's question page, which tells how to order it. */
    public static void showOrderGuide(Object unused) {
        new UrlRequest("qb://tencentsim/qa").setNeedAnimation(true).load();
    }
}
