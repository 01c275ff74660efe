/*
 * Supplies the recycler that hosts the portal list and the row views it shows: a section header, a
 * row of two app entries, the entry card itself and a spacer divider. Each row view exposes a
 * fixed height constant that WeAppPortalAdapter returns as its item height, so those constants
 * must match the layouts built here. Entry cards pick a background for night, custom or default
 * skin and pick it again in switchSkin; tapping a bound card launches its app.
 */
package com.tencent.mtt.external.weapp.portal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.browser.db.pub.WeAppBean;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.external.setting.facade.IImgLoadService;
import com.tencent.mtt.external.weapp.WeAppLauncher;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.layout.InjectedLayout;
import com.quadevo.facechanger.AppResources;

public class WeAppSectionView extends EditableRecyclerView {

    public WeAppSectionView(Context context) {
        super(context);
        this.setBackgroundNormalIds(0, ToolbarResIds.toolbarIcon33);
    }

    /**
     * Shared 20dp inset: the header title and divider left margins, and the entry row's left and
     * right padding.
     */
    public static final int horizontalPadding = ResourceUtils.dip2px(20);

    public static class WeAppHeaderView extends QBFrameLayout {
        private QBTextView titleView;

        public WeAppHeaderView(Context context) {
            super(context);

            titleView = new QBTextView(context);
            titleView.setTextColorNormalIds(ToolbarResIds.toolbarIcon02);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon165));
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            // The title takes the header height minus the gap, 40dp, and sits above a bottom
            // margin of one gap.
            FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight - gap);
            titleParams.leftMargin = horizontalPadding;
            titleParams.bottomMargin = gap;
            addView(titleView, titleParams);

            // A 1px line at the bottom, raised by the gap so it runs just under the title, and
            // inset on the left only.
            DividerView bottomDivider = new DividerView(context);
            bottomDivider.setColorIds(0, ToolbarResIds.toolbarIcon35);
            FrameLayout.LayoutParams bottomDividerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            bottomDividerParams.gravity = Gravity.BOTTOM;
            bottomDividerParams.leftMargin = horizontalPadding;
            bottomDividerParams.bottomMargin = gap;
            addView(bottomDivider, bottomDividerParams);
        }

        public void setTitle(String title) {
            this.titleView.setText(title);
        }

        private static final int gap = ResourceUtils.dip2px(12);
        /**
         * Example: 40dp + 12dp gives a 52dp header, the height the adapter reports for type 0
         * rows.
         */
        public static final int headerHeight = ResourceUtils.dip2px(40) + gap;
    }

    public static class WeAppEntryRow extends QBLinearLayout {
        private WeAppEntryView leftEntry;
        private WeAppEntryView rightEntry;

        public WeAppEntryRow(Context context) {
            super(context);

            setOrientation(HORIZONTAL);
            // The 4dp top and bottom padding around 64dp entries is exactly what rowHeight adds.
            setPadding(horizontalPadding, ResourceUtils.dip2px(4), horizontalPadding, ResourceUtils.dip2px(4));

            leftEntry = new WeAppEntryView(context);
            // Equal weights split the width between both entries, and the 4dp inner margins leave
            // an 8dp gap between them.
            LinearLayout.LayoutParams leftEntryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WeAppEntryView.entryHeight, 1.0f);
            leftEntryParams.rightMargin = ResourceUtils.dip2px(4);

            rightEntry = new WeAppEntryView(context);
            LinearLayout.LayoutParams rightEntryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WeAppEntryView.entryHeight, 1.0f);
            rightEntryParams.leftMargin = ResourceUtils.dip2px(4);

            addView(leftEntry, leftEntryParams);
            addView(rightEntry, rightEntryParams);
        }

        public void bind(WeAppBean left, WeAppBean right) {
            leftEntry.bind(left);
            // left must be non-null, while a null right hides that entry; INVISIBLE rather than
            // GONE keeps its space, so a lone left entry keeps its half of the row.
            if (right != null) {
                rightEntry.bind(right);
                rightEntry.setVisibility(View.VISIBLE);
            } else {
                rightEntry.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Example: 64dp + 8dp = 72dp.
         */
        public static final int rowHeight = WeAppEntryView.entryHeight + ResourceUtils.dip2px(8);
    }

    /**
     * Card showing the icon, title and description of one app; it must be bound before it can be
     * clicked, since onClick reads the bound entry.
     */
    public static class WeAppEntryView extends InjectedLayout implements View.OnClickListener {

        public QBTextView titleView;
        public QBTextView subtitleView;
        public UrlImageView iconView;
        public InjectedLayout.Params iconLayout;
        public InjectedLayout.Params titleLayout;
        public InjectedLayout.Params subtitleLayout;
        private WeAppBean entry;

        public WeAppEntryView(Context context) {
            super(context);

            // binds the layout fields of this view
            InjectedLayout.inject(context, this, "com.tencent.mtt.external.weapp");

            // Night mode or a non-light skin wins over a custom skin, and the day background is
            // the fallback; switchSkin repeats this choice so the card follows later skin changes.
            if (SettingConfig.getInstance().isNightMode() || !SettingConfig.getInstance().lightSkin) {
                this.setBackgroundNormalIds(AppResources.DrawableRes.entryBackgroundNight, 0);
            } else if (SettingConfig.getInstance().isCustomSkin()) {
                this.setBackgroundNormalIds(AppResources.DrawableRes.entryBackgroundSkin, 0);
            } else {
                this.setBackgroundNormalIds(AppResources.DrawableRes.entryBackgroundDay, 0);
            }

            // inject must come first because it fills iconLayout, titleLayout and subtitleLayout,
            // which are used as layout params below.
            iconView = new UrlImageView(context, true);
            iconView.setImageNightMaskEnabled(true);
            IImgLoadService imgLoader = QBContext.getInstance().getService(IImgLoadService.class);
            // The load mode is read once from the image-load service when the card is built.
            iconView.setImageLoadMode(imgLoader.getImageLoadMode());
            addView(iconView, iconLayout);

            titleView = new QBTextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon165));
            titleView.setTextColorNormalIds(ToolbarResIds.toolbarIcon01);
            titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            titleView.setLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            addView(titleView, titleLayout);

            subtitleView = new QBTextView(context);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon168));
            subtitleView.setTextColorNormalIds(ToolbarResIds.toolbarIcon03);
            subtitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            subtitleView.setLines(1);
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            addView(subtitleView, subtitleLayout);

            setOnClickListener(this);
        }

        @Override
        public void setPressed(boolean pressed) {
            super.setPressed(pressed);
            // Same pressed feedback as the recent tiles: half opacity while pressed.
            if (pressed) {
                setAlpha(0.5f);
            } else {
                setAlpha(1.0f);
            }
        }

        public static final int entryHeight = ResourceUtils.dip2px(64);

        public void bind(WeAppBean entry) {
            this.entry = entry;

            this.iconView.setUrl(entry.iconUrl);

            this.titleView.setText(entry.name);

            // A bind replaces all three texts and the launch target, so a reused card shows only
            // the latest app.
            this.subtitleView.setText(entry.description);
        }

        @Override
        public void onClick(View view) {
            Bundle args = new Bundle();
            // Launch arguments match the recent tile's: false under call_mainactivity_when_exit.
            args.putBoolean("call_mainactivity_when_exit", false);
            WeAppLauncher.getInstance().launch(this.getContext(), this.entry.appId, this.entry.name, this.entry.url, args);
        }

        @Override
        public void switchSkin() {
            // super.switchSkin() runs first, then the background is chosen again from the current
            // settings.
            super.switchSkin();
            if (SettingConfig.getInstance().isNightMode() || !SettingConfig.getInstance().lightSkin) {
                this.setBackgroundNormalIds(AppResources.DrawableRes.entryBackgroundNight, 0);
            } else if (SettingConfig.getInstance().isCustomSkin()) {
                this.setBackgroundNormalIds(AppResources.DrawableRes.entryBackgroundSkin, 0);
            } else {
                this.setBackgroundNormalIds(AppResources.DrawableRes.entryBackgroundDay, 0);
            }
        }
    }

    public static class WeAppDivider extends DividerView {

        public WeAppDivider(Context context) {
            super(context);
            this.setColorIds(0, ToolbarResIds.toolbarIcon47);
        }

        /**
         * Height the adapter reports for type 3 rows; the divider has no content to bind.
         */
        public static final int dividerHeight = ResourceUtils.dip2px(12);
    }
}
