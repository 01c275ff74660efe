/*
 * Builds a card that lists up to ten apps from a QBAppResponse, each row with an icon, a name, a
 * one-line description and an action button, plus an optional more button under the list.
 * calculateHeight predicts the card's pixel height from the same response, using the same ten-row
 * cap, the same 1px separator per row and the same more-button rule as bindData, so the two must
 * change together. bindData clears the container, rebuilds every child view on each call and then
 * calls resetHeight. Each row is an AppItemView whose bind picks the button label and target from
 * the item's status and from whether its package is installed. Every click path reports to
 * AssistantStats: rows send their 1-based index and the more button sends -1.
 */
package com.tencent.mtt.external.explorerone.view.card2;

import SmartService.AppDataItem;
import SmartService.QBAppResponse;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.base.utils.PackageUtils;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.card.AppListCard;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.external.explorerone.view.TextColors;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBStyledButton;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DimenRes;
import com.quadevo.facechanger.AppResources.DrawableRes2;
import com.quadevo.facechanger.AppResources.StringRes;

/**
 * 应用列表卡片，条目过多且有更多链接时显示“更多”按钮
 */
public class AppListView extends BaseCardView {
    /**
     * Vertical paddings of the list block; calculateHeight adds topPadding and bottomPadding, and
     * bindData applies all four paddings to the list layout, so the estimate and the real layout
     * stay in step.
     */
    public static final int topPadding = ResourceUtils.getDimensionPixelSize(DimenRes.list_padding_vertical);
    public static final int bottomPadding = topPadding;
    public static final int sidePadding = ResourceUtils.getDimensionPixelSize(DimenRes.margin_horizontal);
    public static final int endPadding = sidePadding;
    /**
     * Height of the more button row, which calculateHeight counts only when hasMoreButton is true.
     */
    public static final int moreButtonHeight = ResourceUtils.getDimensionPixelSize(DimenRes.more_button_height);

    public AppListView(Context context) {
        super(context, 1);
    }

    /**
     * 计算应用卡片显示的高度
     */
    public static int calculateHeight(QBAppResponse rsp) {
        // The estimate caps at 10 rows and adds one 1px separator above each row. For example, 3
        // apps give topPadding + bottomPadding + 3 * itemHeight + 3. appList is read here without
        // a null check, so it must be non-null when this is called.
        int height = 0;
        height += topPadding;
        height += bottomPadding;
        if (rsp.appList.size() > 10) {
            height += AppItemView.itemHeight * 10
                    + 10;  //加上下划线
        } else {
            height += AppItemView.itemHeight * rsp.appList.size()
                    + rsp.appList.size();  //加上下划线
        }
        // This adds the 1px separator above the button plus the button itself. For example, 12
        // apps with a moreUrl give the paddings + 10 * itemHeight + 10 + moreButtonHeight + 1.
        if (hasMoreButton(rsp)) {
            height += moreButtonHeight + 1;
        }
        return height;
    }

    /**
     * The button needs more than ten apps and a non-empty moreUrl. For example, 11 apps with an
     * empty moreUrl give no button, and exactly 10 apps never give one, whatever moreUrl holds.
     * Unlike calculateHeight, this check tolerates a null appList and returns false for it.
     */
    private static boolean hasMoreButton(QBAppResponse rsp) {
        boolean needMoreButton = rsp.appList != null && rsp.appList.size() > 10
                && !TextUtils.isEmpty(rsp.moreUrl);
        return needMoreButton;
    }

    @Override
    public void bindData(BaseCard card) {
        super.bindData(card);
        // Old children are removed first, so binding the same view to another card does not stack
        // new rows under the old ones.
        container.removeAllViews();

        container.setOrientation(LinearLayout.VERTICAL);
        AppListCard appCard = (AppListCard) card;
        final QBAppResponse rsp = appCard.getAppResponse();
        QBLinearLayout appListLayout = new QBLinearLayout(getContext());
        appListLayout.setOrientation(LinearLayout.VERTICAL);
        appListLayout.setPadding(sidePadding, topPadding, endPadding, bottomPadding);
        // A null appList leaves an empty list block that still has its padding.
        if (rsp.appList != null) {
            // 最多显示10个应用
            for (int i = 0; i < 10 && i < rsp.appList.size(); i++) {
                // Each row is preceded by a 1px separator. The first one is made INVISIBLE rather
                // than left out, so it still takes its 1px, and this matches the per-row +1 in
                // calculateHeight.
                SeparatorView sepView = new SeparatorView(getContext());
                appListLayout.addView(sepView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
                if (i == 0) {
                    sepView.setVisibility(View.INVISIBLE);
                }
                final AppDataItem appData = rsp.appList.get(i);
                AppItemView itemView = new AppItemView(getContext());
                // The reported index is 1-based, so the third app reports 3, while the more button
                // reports -1.
                final int appIndex = i + 1;
                itemView.bind(appData, this.card, appIndex);
                appListLayout.addView(itemView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, AppItemView.itemHeight));
            }
        }
        // The list is as wide as ExplorerUtils.getContentWidth(false) and as tall as its rows plus
        // padding.
        container.addView(appListLayout, new LinearLayout.LayoutParams(
                ExplorerUtils.getContentWidth(false),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The separator and the button are appended after the list in that order, which gives the
        // moreButtonHeight + 1 that calculateHeight adds.
        if (hasMoreButton(rsp)) {
            container.addView(new SeparatorView(getContext()), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
            QBTextView moreButton = new QBTextView(getContext());
            moreButton.setGravity(Gravity.CENTER);
            moreButton.setTextColorIds(ColorRes2.text_color, ColorRes2.text_color_alt);
            moreButton.setTextSizePx(TextColors.normalTextSize);
            moreButton.setText(StringRes.more_button_text);
            moreButton.setAlpha(0.6F);
            // The listener captures rsp, so it opens the moreUrl of the response bound at this
            // call, even if the view is later rebound.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExplorerUtils.openUrl(rsp.moreUrl);
                    AssistantStats.sendEvent("BPZS09");
                    // 埋点
                    BaseCard card = AppListView.this.card;
                    // card may be null, and cardInfo and queryInfo are each checked, so
                    // reportClick receives null for whichever part is missing.
                    if (card != null) {
                        AssistantStats.reportClick(card.cardInfo != null ? card.cardInfo.cardId : null,
                                -1,
                                card.queryInfo != null ? card.queryInfo.getQuery() : null,
                                card.queryInfo != null ? card.queryInfo.getQueryId() : null,
                                card.getRequestTime());
                    }
                }
            });
            container.addView(moreButton, new LinearLayout.LayoutParams(
                    ExplorerUtils.getContentWidth(false),
                    moreButtonHeight));
        }
        // Runs after every child has been added, so it acts on the finished card.
        resetHeight();
    }

    /**
     * One horizontal row: the icon, a weighted text column, and a fixed-size action button, added
     * left to right in that order. The whole row is also clickable.
     */
    private static class AppItemView extends QBLinearLayout {
        /**
         * The fixed row height is shared by calculateHeight and by the row LayoutParams in
         * bindData, so changing it moves the estimate and the layout together.
         */
        public final static int itemHeight = ResourceUtils.getDimensionPixelSize(DimenRes.item_height);
        private final static int itemSpacing = ResourceUtils.getDimensionPixelSize(DimenRes.item_spacing);
        private final static int itemBottomPadding = itemSpacing;

        public AppItemView(Context context) {
            super(context);
        }

        /**
         * @param data  数据
         * @param card  card信息
         * @param index 条目在卡片中的位置
         */
        public void bind(final AppDataItem data, final BaseCard card, final int index) {
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            // The row's height is fixed by its parent's LayoutParams, so this vertical padding
            // takes space from the content instead of making the row taller.
            setPadding(0, itemSpacing, 0, itemBottomPadding);

            /** 1.图标 begin**/
            UrlImageView block = new UrlImageView(getContext(), true);
            block.setImageUrl(data.iconUrl);
            block.setCornerRadius(ResourceUtils.getDimensionPixelSize(DimenRes.small_spacing));
            ExplorerUtils.applyIconStyle(block);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(DimenRes.icon_size),
                    ResourceUtils.getDimensionPixelSize(DimenRes.icon_size));
            param.rightMargin = ResourceUtils.getDimensionPixelSize(DimenRes.margin_horizontal);
            addView(block, param);
            /**图标 end**/


            /** 2.文本显示 begin**/
            QBLinearLayout contentLayout = new QBLinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.VERTICAL);

            // App名
            QBTextView title = new QBTextView(getContext());
            title.setTextColorIds(ColorRes2.text_color, ColorRes2.text_color_alt);
            title.setTextSizePx(ResourceUtils.getDimensionPixelSize(DimenRes.title_text_size));
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setText(data.appName);
            LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            titleParam.bottomMargin = ResourceUtils.getDimensionPixelSize(DimenRes.item_spacing);
            contentLayout.addView(title, titleParam);

            // App详情
            QBTextView text = new QBTextView(getContext());
            text.setTextColorIds(ColorRes2.text_color, ColorRes2.text_color_alt);
            text.setTextSizePx(ResourceUtils.getDimensionPixelSize(DimenRes.detail_text_size));
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setSingleLine();
            text.setAlpha(0.6F);
            text.setText(data.description);

            contentLayout.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // MATCH_PARENT width with weight 1 lets the text column take the width left after the
            // icon and the fixed-width button. Long names and descriptions are then cut with an
            // ellipsis instead of pushing the button off the row.
            LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            contentLayoutParams.weight = 1;
            contentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            contentLayoutParams.topMargin = ResourceUtils.getDimensionPixelSize(DimenRes.small_spacing);
            contentLayoutParams.rightMargin = ResourceUtils.getDimensionPixelSize(DimenRes.margin_horizontal);
            addView(contentLayout, contentLayoutParams);
            /**文本显示 end**/


            /** 3.按钮 begin**/
            QBStyledButton arrowButton = new QBStyledButton(getContext());
            arrowButton.setButtonStyle(7);
            arrowButton.setBackgroundIds(DrawableRes2.button_background, DrawableRes2.button_background_alt, 0, 0, 0, 128);
            arrowButton.setTextColorIds(ColorRes2.button_text_color, ColorRes2.button_text_color_alt, 0, 128);
            try {
                // 解析结果未使用
                Integer.parseInt(data.packageName);
            } catch (NumberFormatException e) {
            }
            // Status 0 picks the label by asking whether data.packageName is installed: an
            // installed app shows 打开 and is launched directly, and any other shows 下载 and opens
            // detailUrl. Status 1 shows 打开 but opens detailUrl. Any other status leaves the button
            // with no text and no listener of its own.
            if (data.status == 0) {
                // 按照包名判断该App有没有安装过
                if (PackageUtils.getInstalledPackageInfo(data.packageName, getContext()) != null) {
                    arrowButton.setText("打开");
                    arrowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getLaunchIntentForPackage returns null when the package has no
                            // launch activity or is gone since binding. The launch is then
                            // skipped, but the click is still reported.
                            Intent intent = ContextHolder.getAppContext()
                                    .getPackageManager().getLaunchIntentForPackage(data.packageName);
                            if (intent != null) {
                                getContext().startActivity(intent);
                            }
                            // 埋点
                            AssistantStats.sendEvent("BPZS08");
                            if (card != null) {
                                AssistantStats.reportClick(card.cardInfo != null ? card.cardInfo.cardId : null,
                                        index,
                                        card.queryInfo != null ? card.queryInfo.getQuery() : null,
                                        card.queryInfo != null ? card.queryInfo.getQueryId() : null,
                                        card.getRequestTime());
                            }
                        }
                    });
                } else {
                    arrowButton.setText("下载");
                    arrowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExplorerUtils.openUrl(data.detailUrl);
                            AssistantStats.sendEvent("BPZS08");
                            // 埋点
                            if (card != null) {
                                AssistantStats.reportClick(card.cardInfo != null ? card.cardInfo.cardId : null,
                                        index,
                                        card.queryInfo != null ? card.queryInfo.getQuery() : null,
                                        card.queryInfo != null ? card.queryInfo.getQueryId() : null,
                                        card.getRequestTime());
                            }
                        }
                    });
                }
            } else if (data.status == 1) {
                arrowButton.setText("打开");
                arrowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExplorerUtils.openUrl(data.detailUrl);
                        AssistantStats.sendEvent("BPZS08");
                        if (card != null) {
                            AssistantStats.reportClick(card.cardInfo != null ? card.cardInfo.cardId : null,
                                    index,
                                    card.queryInfo != null ? card.queryInfo.getQuery() : null,
                                    card.queryInfo != null ? card.queryInfo.getQueryId() : null,
                                    card.getRequestTime());
                        }
                    }
                });
            }

            // The button has a fixed width and height from resources, which is why the weighted
            // text column can fill the rest of the row.
            LinearLayout.LayoutParams rightParam = new LinearLayout.LayoutParams(
                    ResourceUtils.getDimensionPixelSize(DimenRes.button_width),
                    ResourceUtils.getDimensionPixelSize(DimenRes.button_height));
            addView(arrowButton, rightParam);
            /**3.按钮 end**/


            /**
             * 点击Item event
             */
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExplorerUtils.openUrl(data.detailUrl);
                    AssistantStats.sendEvent("BPZS08");
                    if (card != null) {
                        AssistantStats.reportClick(card.cardInfo != null ? card.cardInfo.cardId : null,
                                index,
                                card.queryInfo != null ? card.queryInfo.getQuery() : null,
                                card.queryInfo != null ? card.queryInfo.getQueryId() : null,
                                card.getRequestTime());
                    }
                }
            });
        }
    }
}
