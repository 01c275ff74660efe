/*
 * Draws a section header bar with a fixed height of 28dp that holds one line of title text; the
 * constructor builds the title view, and setTitle changes its text.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

public class SectionHeaderView extends QBLinearLayout {
    /**
     * Pixel height computed once when the class loads and used for the header's layout params.
     */
    public static final int HEADER_HEIGHT = ResourceUtils.dip2px(28);

    Context context;
    QBTextView titleView;

    public SectionHeaderView(Context context) {
        super(context);
        // Stored before initTitle, which builds the title view with this context.
        this.context = context;

        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, HEADER_HEIGHT));
        this.setOrientation(HORIZONTAL);

        int padding = ResourceUtils.dip2px(16);
        this.setPadding(padding, 0, padding, 0);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setBackgroundNormalIds(0, ToolbarResIds.toolbarIcon30);
        // Neither clickable nor long-clickable, so the header does not respond to taps.
        this.setClickable(false);
        this.setLongClickable(false);

        initTitle();
    }

    private void initTitle() {
        titleView = new QBTextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleView.setLayoutParams(params);
        titleView.setClickable(false);
        titleView.setLongClickable(false);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon169));
        titleView.setTextColorNormalIds(ToolbarResIds.toolbarIcon03);
        // One line only, cut with an ellipsis at the end when too long.
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView);
    }

    public void setTitle(String title) {
        // A null or empty title is ignored, and the previous text stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }
}
