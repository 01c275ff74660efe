/*
 * Draws an overlay for a video cover: a title on a dark-to-clear gradient at the top, an icon in
 * the centre, and a bottom gradient strip holding a subtitle on the left and a duration on the
 * right. The owner fills the three texts through setTopText, setBottomText and setDuration, and
 * setDuration turns a count of seconds into a clock string.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.video;

import app.regions.MenuResIds;
import app.regions.SettingResIds;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

class TimeOverlayView extends QBRelativeLayout {
    /**
     * Shared inset used for the title padding and for the outer margins of both bottom texts.
     */
    public static final int edgeInset = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.edgePadding);

    private QBTextView titleText;
    private QBTextView subtitleText;
    private QBTextView durationText;
    private QBImageView iconView;

    public TimeOverlayView(Context context) {
        super(context);

        titleText = new QBTextView(context);
        titleText.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon164));
        titleText.setTextColorRes(AppResources.ColorRes2.lightColor);
        titleText.setPadding(edgeInset, edgeInset, 0, 0);
        // The title background fades from a mostly opaque black at the top to fully transparent at
        // its bottom edge, giving the light text a dark backing.
        titleText.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xB2000000, 0x00000000}));
        RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvlp.addRule(ALIGN_PARENT_LEFT);
        tvlp.addRule(ALIGN_PARENT_TOP);
        addView(titleText, tvlp);

        iconView = new QBImageView(context);
        iconView.setImageDrawable(ResourceUtils.getDrawable(SettingResIds.settingIcon90));
        LayoutParams ivlp = new LayoutParams(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.iconSize),
                ResourceUtils
                .getDimensionPixelOffset(AppResources.DimenRes.iconSize));
        // Both rules together centre the icon horizontally and vertically in the overlay.
        ivlp.addRule(CENTER_HORIZONTAL);
        ivlp.addRule(CENTER_VERTICAL);
        addView(iconView, ivlp);

        QBRelativeLayout layout = new QBRelativeLayout(getContext());
        // The bottom strip fades from transparent to black with alpha 0x80, which is 128 of 255,
        // at its lower edge.
        layout.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x00000000, 0x80000000}));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceUtils.getDimensionPixelOffset(AppResources
                        .DimenRes.shadeHeight));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(layout, lp);

        // Subtitle and duration are added to the strip rather than the overlay, so their
        // bottom-left and bottom-right rules place them relative to the strip.
        subtitleText = new QBTextView(context);
        subtitleText.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon164));
        subtitleText.setTextColorRes(AppResources.ColorRes2.lightColor);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.setMargins(edgeInset, 0, 0, edgeInset);
        tlp.addRule(ALIGN_PARENT_LEFT);
        tlp.addRule(ALIGN_PARENT_BOTTOM);
        layout.addView(subtitleText, tlp);

        durationText = new QBTextView(context);
        durationText.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon164));
        durationText.setTextColorRes(AppResources.ColorRes2.lightColor);
        RelativeLayout.LayoutParams tr = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tr.setMargins(0, 0, edgeInset, edgeInset);
        tr.addRule(ALIGN_PARENT_RIGHT);
        tr.addRule(ALIGN_PARENT_BOTTOM);
        layout.addView(durationText, tr);
    }

    /**
     * Treats the value as seconds and splits it into hours, minutes and seconds with integer
     * division. Example: 3725 gives h=1, m=2, s=5 and shows 01:02:05, while 125 shows 02:05. A
     * negative value such as -5 shows 00:-5.
     */
    public void setDuration(long duration) {
        StringBuffer buf = new StringBuffer();
        int h = (int) (duration / 3600);
        int m = (int) ((duration - h * 3600) / 60);
        int s = (int) (duration - h * 3600 - m * 60);
        // From 86400 seconds upward the clock is replaced by a fixed text label.
        if (h >= 24) {
            buf.append("大于24小时");
        } else {
            // Hours appear only when non-zero, so anything under an hour shows as minutes:seconds.
            if (h > 0) {
                String hour = String.format("%02d", h);
                buf.append(hour).append(":");
            }

            String minute = String.format("%02d", m);
            buf.append(minute).append(":");

            String seconds = String.format("%02d", s);
            buf.append(seconds);
        }
        durationText.setText(buf.toString());
    }

    public void setBottomText(String input) {
        subtitleText.setText(input);
    }

    public void setTopText(String input) {
        titleText.setText(input);
    }

}
