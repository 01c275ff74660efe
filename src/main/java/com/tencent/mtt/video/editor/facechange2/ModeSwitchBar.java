/*
 * Tab bar that restyles its TabItemView list so that the tab whose view id matches the requested
 * value is bold, accent-coloured and shows its indicator, while every other tab is reset. After
 * restyling, the picture and video tabs are re-seated in their frames when the preference flags
 * show they have been clicked. One click listener is shared by the first tab and whichever of the
 * other three exist. tabs, firstTab and contentView are read here but not assigned in this class;
 * setTab and setClickListener dereference tabs and firstTab without null checks, so both must be
 * populated first.
 */
package com.tencent.mtt.video.editor.facechange2;

import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.uifw2.base.ui.widget.TabItemView;
import com.tencent.mtt.uifw2.base.ui.widget.tabbar.TabBarView;
import com.tencent.mtt.video.editor.app.record.TabPage;
import com.quadevo.facechanger.AppResources.ColorRes;

import java.util.ArrayList;

public class ModeSwitchBar extends TabBarView implements TabPage {

    protected ModeSwitchBar() {
        super(null);
    }

    ArrayList<TabItemView> tabs;
    public TabBarView.Config tabTitleStyle;

    public TabBarView.Config selectedStyle;
    public TabBarView.Config normalStyle;
    public TabBarView.Config boldStyle;
    public TabBarView.Config iconStyle;

    public TabBarView.Config topPadding;
    public TabBarView.Config leftPadding;
    public TabBarView.Config rightPadding;
    public TabBarView.Config bottomPadding;

    @Override
    public void setTab(int i) {
        for (TabItemView t : tabs) {
            if (i == t.getId()) {
                t.indicatorView.setVisibility(View.VISIBLE);
                t.titleView.getPaint().setFakeBoldText(true);
                t.titleView.setTextColor(ResourceUtils.getColor(ColorRes.accentColor));
            } else {
                t.indicatorView.setVisibility(View.INVISIBLE);
                t.titleView.getPaint().setFakeBoldText(false);
                t.titleView.setTextColorId(ToolbarResIds.toolbarIcon01);
            }
        }
        // Runs on every setTab call; attachView does nothing unless the matching preference flag
        // is 1.
        attachView(picTab, isPicClicked());
        attachView(videoTab, isVideoClicked());
    }

    private View.OnClickListener clickListener;

    @Override
    public void setClickListener(View.OnClickListener listener) {
        // The listener is kept in a field and applied to firstTab unconditionally; the other three
        // tabs receive it only when they are non-null.
        clickListener = listener;
        firstTab.setOnClickListener(listener);
        if (null != picTab) {
            picTab.setOnClickListener(listener);
        }
        if (null != videoTab) {
            videoTab.setOnClickListener(listener);
        }
        if (null != extraTab) {
            extraTab.setOnClickListener(listener);
        }
    }

    TabItemView firstTab;
    TabItemView videoTab;
    TabItemView picTab;
    TabItemView extraTab;

    TabBarView contentView;

    // puts the tab back as the only child of its frame once it has been clicked
    void attachView(View tab, boolean animate) {
        // The second argument only decides whether the re-seat happens; nothing is animated. The
        // parent is cast to FrameLayout, so a tab must sit directly inside one, and removeAllViews
        // drops any siblings it had there.
        if (tab != null) {
            ViewParent parent = tab.getParent();
            if (parent != null && animate) {
                ((FrameLayout) parent).removeAllViews();
                ((FrameLayout) parent).addView(tab);
            }
        }
    }

    boolean isPicClicked() {
        // The flag counts as set only when the stored int is exactly 1; a missing key reads as 0,
        // which means not clicked.
        return AppPreferences.getInstance().getInt("video_record_pic_clicked", 0) == 1;
    }

    boolean isVideoClicked() {
        return AppPreferences.getInstance().getInt("video_record_video_clicked", 0) == 1;
    }

    @Override
    public View getView() {
        return contentView;
    }
}
