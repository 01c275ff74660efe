/*
 * Builds a card with a header row and a vertical content column that the arrow in the header can
 * hide and show. The constructor creates the title, the arrow and the content column, and wires
 * the arrow's click handler. collapse() puts the view into the same state that the handler sets
 * when collapsing. Content grows through addContentView and addTextLine, and setTitle sets the
 * label plus a status icon. The content column's visibility and the arrow's rotation are kept in
 * step: visible with 0 degrees, or gone with 180.
 */
package com.tencent.mtt.operation;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import com.quadevo.facechanger.AppResources;

import app.regions.MenuResIds;
import app.regions.SettingResIds;
import app.regions.ToolbarResIds;

public class CollapsibleSectionView extends QBLinearLayout {

    QBImageTextView titleView;
    QBImageTextView arrowView;
    QBLinearLayout contentLayout;

    public CollapsibleSectionView(Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        // The same dimension is used as padding on all four sides.
        this.setPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon05), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon05),
                ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon05), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon05));
        this.setBackgroundNormalIds(AppResources.DrawableRes2.sectionBackground, 0);

        QBLinearLayout headerLayout = new QBLinearLayout(context);
        // ARGB 0x30000000 is black at an alpha of 0x30, which gives a faint shade behind the
        // header.
        headerLayout.setBackgroundColor(0x30000000);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT, here and in the layout params
        // below.
        addView(headerLayout, new LinearLayout.LayoutParams(-1, -2));

        titleView = new QBImageTextView(context);
        titleView.setSpacing(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon05));
        titleView.setTextColorIds(ToolbarResIds.toolbarIcon01);
        titleView.setTextSizePx(ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon152));
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon31));
        lp.leftMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon06);
        // The weight makes the title take the row's spare width, so the arrow, which has no
        // weight, keeps its wrapped width at the right end.
        lp.weight = 1f;
        titleView.setLayoutParams(lp);
        headerLayout.addView(titleView);

        arrowView = new QBImageTextView(context);
        arrowView.setImageNormalIds(AppResources.DrawableRes2.expandArrow, 0);
        arrowView.setTextColorIds(ToolbarResIds.toolbarIcon01);
        arrowView.setTextSizePx(ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon152));
        arrowView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        lp = new LinearLayout.LayoutParams(-2, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon31));
        // The horizontal padding widens the arrow view, and with it the area that receives the
        // click.
        arrowView.setPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21), 0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21), 0);
        arrowView.setLayoutParams(lp);
        headerLayout.addView(arrowView);

        contentLayout = new QBLinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        lp = new LinearLayout.LayoutParams(-1, -2);
        addView(contentLayout, lp);

        // Only the arrow toggles the section; taps on the title or the rest of the header are not
        // handled here.
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than GONE, including INVISIBLE, counts as open and is collapsed
                // by the click. The content starts out visible with the arrow at rotation 0.
                if (contentLayout.getVisibility() == View.GONE) {
                    contentLayout.setVisibility(VISIBLE);
                    arrowView.setRotation(0);
                } else {
                    contentLayout.setVisibility(GONE);
                    arrowView.setRotation(180);
                }
            }
        });
    }

    /**
     * Starts or puts a section in the closed state; the next arrow click opens it again because
     * the handler tests for GONE.
     */
    public void collapse() {
        if (contentLayout != null) {
            contentLayout.setVisibility(GONE);
        }
        if (arrowView != null) {
            arrowView.setRotation(180);
        }
    }

    /**
     * Replaces any layout params the caller set with full width and wrapped height.
     */
    public void addContentView(View view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        contentLayout.addView(view);
    }

    public void addTextLine(String text) {
        QBTextView textView = new QBTextView(getContext());
        // Selectable text lets the user copy the lines out of the panel.
        textView.setTextIsSelectable(true);
        textView.setTextColorNormalIds(ToolbarResIds.toolbarIcon01);
        textView.setFontSize(ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon150));
        textView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.leftMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon06);
        textView.setLayoutParams(lp);
        contentLayout.addView(textView);
        textView.setText(text);
    }

    /**
     * status takes the values that OperationUrlProcessor.buildLogText also switches on: -1, 0, and
     * 1 or 2, which share an icon. Any other value, such as the -999 used for the common-info
     * section, makes no icon call, so the label keeps whatever icon it had before.
     */
    public void setTitle(String title, int status) {
        titleView.setLabel(title);
        titleView.setImageSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21));
        switch (status) {
            case -1:
                titleView.setImageNormalIds(SettingResIds.settingIcon24, ToolbarResIds.toolbarIcon07);
                break;
            case 0:
                titleView.setImageNormalIds(SettingResIds.settingIcon24, ToolbarResIds.toolbarIcon22);
                break;
            case 1:
            case 2:
                titleView.setImageNormalIds(SettingResIds.settingIcon24, ToolbarResIds.toolbarIcon08);
                break;
            default:
                break;
        }
    }
}
