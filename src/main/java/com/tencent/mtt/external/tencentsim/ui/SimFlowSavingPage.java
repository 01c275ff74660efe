/*
 * Builds a floating native page that shows how much data has been saved, reading the saved byte
 * count from TrafficStatManager once while the view tree is built. The constructor loads every
 * pixel dimension from resources and then calls updatePadding. That method creates the whole
 * hierarchy: a header bar, a painted ring holding the formatted amount, explanatory text, a
 * phone-number row when one was stored, and a FAQ link pinned to the bottom. formatTraffic splits
 * the byte count into a number and a unit, and onClick routes taps on the FAQ link.
 */
package com.tencent.mtt.external.tencentsim.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.tencentsim.TencentSimUtils;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.traffic.TrafficStatManager;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;
import com.quadevo.facechanger.AppResources;

import java.util.Locale;

import com.quadevo.facechanger.R;

public class SimFlowSavingPage extends NativePage {
    /**
     * View id given to the FAQ text and used as the case label in onClick. A final int initialised
     * with a literal is a compile-time constant, which the switch requires. It is the only id
     * assigned in this page.
     */
    final int faqId = 2;

    final int strokeWidth;//stroke宽度
    final int circleSize;//圆形区域尺寸
    final int circleRadius;//填充圆半径
    final int bottomLabelMargin;//流量数字距圆形区域底部的边距
    final int valueTextSize;//省掉流量数字尺寸
    final int subValueTextSize;//流量单位及说明文字尺寸
    final int titleTextSize;//已省、手机号及常见问题尺寸
    final int footerTextSize;//尾部
    final int rightMargin;//流量数字的右边距
    final int smallGap;
    final int faqBottomMargin;
    final int flowTextTopMargin;
    final int flowTextBottomMargin;
    final int footerBottomMargin;
    final int titleTopMargin;
    /**
     * Fixed height of the phone-number row.
     */
    final int rowHeight;
    /**
     * Used three ways: as the ring's top margin, as the phone row's left and right padding, and as
     * the x where that row's separator line starts.
     */
    final int contentMargin;

    public SimFlowSavingPage(Context context, FrameLayout.LayoutParams params, TempLayerWindow svidWindow) {
        super(context, params, svidWindow);
        strokeWidth = ResourceUtils.getDimensionPixelSize(R.dimen.ring_stroke_width);
        rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.value_right_margin);
        flowTextBottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.flow_text_bottom_margin);
        smallGap = ResourceUtils.getDimensionPixelSize(R.dimen.small_gap);
        faqBottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.faq_bottom_margin);
        flowTextTopMargin = ResourceUtils.getDimensionPixelSize(R.dimen.flow_text_top_margin);
        contentMargin = ResourceUtils.getDimensionPixelSize(R.dimen.content_margin);
        footerBottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.footer_bottom_margin);
        valueTextSize = ResourceUtils.getDimensionPixelSize(R.dimen.value_text_size);
        titleTopMargin = ResourceUtils.getDimensionPixelSize(R.dimen.title_top_margin);
        bottomLabelMargin = ResourceUtils.getDimensionPixelSize(R.dimen.value_bottom_margin);
        rowHeight = ResourceUtils.getDimensionPixelSize(R.dimen.row_height);
        circleRadius = ResourceUtils.getDimensionPixelSize(R.dimen.circle_radius);
        circleSize = ResourceUtils.getDimensionPixelSize(R.dimen.circle_size);
        footerTextSize = ResourceUtils.getDimensionPixelSize(R.dimen.footer_text_size);
        titleTextSize = ResourceUtils.getDimensionPixelSize(R.dimen.title_text_size);
        subValueTextSize = ResourceUtils.getDimensionPixelSize(R.dimen.sub_text_size);
        // Must stay the last statement, because updatePadding and its inner views read every
        // dimension field above. A final field read before it is assigned gives 0, which would
        // collapse the ring and margins.
        updatePadding();
    }

    /**
     * Builds the entire view tree and attaches it to this page. It is called once, from the
     * constructor, so nothing here is rebuilt when settings or traffic change later.
     */
    private void updatePadding() {
        Context context = getContext();
        // Night mode is sampled only here, so the day or night background ids chosen below stay
        // fixed for the page's lifetime.
        boolean nightMode = SettingConfig.getInstance().isNightMode();
        //父容器 QBLinearLayout
        QBLinearLayout container = new QBLinearLayout(context, false);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.VERTICAL);
        // The root vertical container fills the page; every later section is stacked inside it in
        // insertion order.
        addView(container);

        //内建的Toolbar相关
        SimHeaderBar simTopBar = new SimHeaderBar(context, ResourceUtils.getString(AppResources.StringRes.sim_flow_saving_title));
        // The header and the other two sections set the same pair of background ids, so all of
        // them match in each mode.
        if (nightMode) {
            simTopBar.setBackgroundNormalIds(QBViewResourceManager.NONE, R.color.primary_color);
        } else {
            simTopBar.setBackgroundNormalIds(QBViewResourceManager.NONE, R.color.page_background);
        }
        container.addView(simTopBar);

        //内容
        QBLinearLayout contentView = new QBLinearLayout(context);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setOrientation(LinearLayout.VERTICAL);
        if (nightMode) {
            contentView.setBackgroundNormalIds(QBViewResourceManager.NONE, R.color.primary_color);
        } else {
            contentView.setBackgroundNormalIds(QBViewResourceManager.NONE, R.color.page_background);
        }
        container.addView(contentView);

        //绘画圆形区域，及内部文字显示
        int size = circleSize;
        QBFrameLayout progressLayout = new QBFrameLayout(context) {
            Paint outDraw = new Paint();
            Paint centerDraw = new Paint();
            int outSize = strokeWidth;
            int radius = circleRadius;
            // The arc rectangle is inset by the stroke width. With size 200 and stroke 10 it spans
            // 10 to 190; the stroke is centred on that path, so the ring covers 5 to 15 px in from
            // each edge and is never clipped.
            RectF rectF = new RectF(outSize, outSize, size - outSize, size - outSize);

            {
                outDraw.setColor(ResourceUtils.getColor(AppResources.ColorRes2.sim_ring_color));
                outDraw.setAntiAlias(true);
                outDraw.setStyle(Paint.Style.STROKE);
                outDraw.setStrokeWidth(outSize);
                centerDraw.setColor(ResourceUtils.getColor(R.color.accent_color));
                centerDraw.setAntiAlias(true);
            }

            @Override
            protected void dispatchDraw(Canvas canvas) {
                // A 0 to 360 degree sweep gives a closed ring. The ring and the filled circle are
                // painted before super.dispatchDraw, so the child texts appear on top of them.
                canvas.drawArc(rectF, 0f, 360f, false, outDraw);
                // The centre is half the side, for example 200 >> 1 = 100. The radius comes from
                // its own dimension and does not depend on the ring.
                canvas.drawCircle(size >> 1, size >> 1, radius, centerDraw);
                super.dispatchDraw(canvas);
            }

            // The Paint colours are set only once, in the initializer, so a skin change has to
            // reload them here or the old colours would remain.
            @Override
            public void switchSkin() {
                outDraw.setColor(ResourceUtils.getColor(AppResources.ColorRes2.sim_ring_color));
                centerDraw.setColor(ResourceUtils.getColor(R.color.accent_color));
                super.switchSkin();
            }
        };
        //绘画内容
        QBLinearLayout.LayoutParams distributionParams = new QBLinearLayout.LayoutParams(size, size);
        distributionParams.topMargin = contentMargin;
        distributionParams.gravity = Gravity.CENTER_HORIZONTAL;
        progressLayout.setLayoutParams(distributionParams);

        contentView.addView(progressLayout);

        QBTextView title = new QBTextView(context);
        // FrameLayout params are used because the parent is progressLayout, a frame. The title
        // sits at the top centre of the circle, pushed down by titleTopMargin.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = titleTopMargin;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        title.setLayoutParams(lp);
        title.setGravity(Gravity.CENTER);
        title.setFontSize(titleTextSize);
        title.setTextColorNormalIds(R.color.primary_color);
        title.setText("已省");
        progressLayout.addView(title);

        QBLinearLayout numberLayout = new QBLinearLayout(context);
        FrameLayout.LayoutParams numberParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        numberParams.bottomMargin = bottomLabelMargin;
        // The number row is anchored to the bottom centre of the circle and raised by
        // bottomLabelMargin, so it sits below the title.
        numberParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        numberLayout.setLayoutParams(numberParams);
        numberLayout.setOrientation(LinearLayout.HORIZONTAL);
        progressLayout.addView(numberLayout);

        // res[0] is the number text and res[1] the unit. They are computed once, so the page shows
        // the saved bytes as they were when it was built.
        String[] res = formatTraffic(TrafficStatManager.getInstance().getSavedBytes());

        QBTextView number = new QBTextView(context);
        QBLinearLayout.LayoutParams valueParams = new QBLinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        valueParams.rightMargin = rightMargin;
        // The large number and the smaller unit are both bottom-gravity, so their bottoms line up
        // despite the different font sizes.
        valueParams.gravity = Gravity.BOTTOM;
        number.setLayoutParams(valueParams);
        number.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        number.setFontSize(valueTextSize);
        number.setTextColorNormalIds(R.color.primary_color);
        number.setText(res[0]);
        numberLayout.addView(number);

        QBTextView unitText = new QBTextView(context);
        QBLinearLayout.LayoutParams unitParams = new QBLinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unitParams.gravity = Gravity.BOTTOM;
        unitText.setLayoutParams(unitParams);
        unitText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        unitText.setFontSize(subValueTextSize);
        unitText.setTextColorNormalIds(R.color.primary_color);
        unitText.setText(res[1]);
        numberLayout.addView(unitText);

        QBTextView details = new QBTextView(context);
        QBLinearLayout.LayoutParams detailsParams = new QBLinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailsParams.setMargins(0, flowTextTopMargin, 0, flowTextBottomMargin);
        detailsParams.gravity = Gravity.CENTER_HORIZONTAL;
        details.setLayoutParams(detailsParams);
        details.setGravity(Gravity.CENTER);
        details.setTextColorNormalIds(R.color.text_primary);
        details.setFontSize(subValueTextSize);
        details.setText("本月在视频换脸已省流量");
        contentView.addView(details);

        QBTextView footer = new QBTextView(context);
        QBLinearLayout.LayoutParams footerParams = new QBLinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerParams.bottomMargin = footerBottomMargin;
        footerParams.gravity = Gravity.CENTER_HORIZONTAL;
        footer.setLayoutParams(footerParams);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColorNormalIds(R.color.text_secondary);
        footer.setFontSize(footerTextSize);
        footer.setText("流量数据仅供参考，实际以联通统计为准");
        contentView.addView(footer);

        //已开通的手机号
        int enableType = AppPreferences.getInstance().getInt("key_sim_last_check_by", -1);
        if (enableType == 0) {
            String enablePhone = AppPreferences.getInstance().getString("key_sim_phone_check", "");
            if (TencentSimUtils.isValidPhone(enablePhone)) {
                QBLinearLayout enableContainer = new QBLinearLayout(context) {
                    Paint paint = new Paint();

                    {
                        paint.setColor(ResourceUtils.getColor(R.color.divider_color));
                    }

                    @Override
                    public void dispatchDraw(Canvas canvas) {
                        super.dispatchDraw(canvas);
                        // Drawn after super, so the line lies over the children. It runs from
                        // (contentMargin, 0) to (width, 1) along the top edge, leaving a gap on
                        // the left that matches the padding.
                        canvas.drawLine(contentMargin, 0, getWidth(), 1, paint);
                    }

                    @Override
                    public void switchSkin() {
                        super.switchSkin();
                        paint.setColor(ResourceUtils.getColor(R.color.divider_color));
                    }
                };
                enableContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        rowHeight));
                enableContainer.setPadding(contentMargin, 0, contentMargin, 0);
                enableContainer.setOrientation(LinearLayout.HORIZONTAL);
                if (nightMode) {
                    enableContainer.setBackgroundNormalIds(QBViewResourceManager.NONE, R.color.primary_color);
                } else {
                    enableContainer.setBackgroundNormalIds(QBViewResourceManager.NONE, R.color.page_background);
                }
                container.addView(enableContainer);

                QBTextView title1 = new QBTextView(context);
                // Zero width with weight 1 makes the label take all the spare width, which pushes
                // the phone number to the right end of the row.
                title1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                title1.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                title1.setTextColorNormalIds(R.color.text_primary);
                title1.setFontSize(subValueTextSize);
                title1.setText("开通手机号码");
                enableContainer.addView(title1);

                QBTextView phone = new QBTextView(context);
                phone.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                phone.setGravity(Gravity.CENTER);
                phone.setTextColorNormalIds(R.color.text_value);
                phone.setFontSize(titleTextSize);
                phone.setText(enablePhone);
                enableContainer.addView(phone);
            }
        }

        DividerView dividerView = new DividerView(context);
        // Zero height with weight 1 absorbs all remaining vertical space in the container, which
        // pins the FAQ link to the bottom however tall the sections above are.
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f));
        container.addView(dividerView);

        //常见问题
        QBTextView openFree = new QBTextView(context);
        openFree.setId(faqId);
        LinearLayout.LayoutParams freeLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        freeLP.gravity = Gravity.CENTER_HORIZONTAL;
        freeLP.bottomMargin = faqBottomMargin;
        openFree.setLayoutParams(freeLP);
        openFree.setGravity(Gravity.CENTER);
        openFree.setFontSize(titleTextSize);
        openFree.setTextColorNormalIds(R.color.accent_color);
        openFree.setText("常见问题");
        // The page itself is the listener; onClick tells this view apart by the id set above.
        openFree.setOnClickListener(this);

        container.addView(openFree);
    }

    @Override
    public void onClick(View v) {
        // Only faqId is handled; taps on views with any other id fall through and do nothing.
        switch (v.getId()) {
            case faqId: {
                new UrlRequest("qb://tencentsim/qa").setNeedAnimation(true).dispatch();
                StatManager.getInstance().reportEvent("CANK04_1");
                break;
            }
        }
    }

    /**
     * Picks the largest power-of-1024 unit below the byte count and formats it with one decimal.
     * For example, 1536 gives {"1.5","KB"}, and 5000000 gives 4.768 MiB, which becomes
     * {"4.8","MB"}. A count of zero or below gives {"0","B"}, and counts under 1024 are shown as
     * whole bytes. Rounding can show the next unit's size, as with 1048575 giving "1024.0" KB.
     */
    private String[] formatTraffic(long bytes) {
        String[] res;
        if (bytes <= 0) {
            res = new String[]{"0", "B"};
        } else if (bytes < 1024) {
            res = new String[]{String.valueOf(bytes), "B"};
        } else if (bytes < 1024 * 1024) {
            // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale. The
            // float cast avoids integer division.
            res = new String[]{String.format(Locale.ENGLISH, "%.1f", (float) bytes / 1024), "KB"};
        } else if (bytes < 1024 * 1024 * 1024) {
            res = new String[]{String.format(Locale.ENGLISH, "%.1f", (float) bytes / (1024 * 1024)), "MB"};
        } else {
            res = new String[]{String.format(Locale.ENGLISH, "%.1f", (float) bytes / (1024 * 1024 * 1024)),
                    "GB"};
        }
        return res;
    }

    /**
     * Both flags return true: the page is treated as floating and the bottom bar is hidden while
     * it shows.
     */
    @Override
    public boolean isFloating() {
        return true;
    }

    @Override
    public boolean isBottomBarHidden() {
        return true;
    }

    /**
     * The body is empty, so nothing is released here; the views simply stay owned by the page.
     */
    @Override
    public void destroy() {
    }
}
