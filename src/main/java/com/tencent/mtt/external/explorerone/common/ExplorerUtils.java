package com.tencent.mtt.external.explorerone.common;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;

/** Layout helpers of the assistant cards: widths of the card column and wrapped text heights. */
public class ExplorerUtils {
    /** Screen width; in portrait the shorter side, since the card list is laid out upright. */
    public static int getScreenWidth(boolean portrait) {
        int w = AppConfig.getScreenWidth();
        return portrait ? Math.min(w, AppConfig.getScreenHeight()) : w;
    }

    /** Width of a card: the screen less a card margin on each side. */
    public static int getCardWidth(boolean portrait) {
        return getScreenWidth(portrait) - 2 * ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardMargin);
    }

    /** Width of a card's content: the card less its side padding on each side. */
    public static int getContentWidth(boolean portrait) {
        return getCardWidth(portrait) - 2 * BaseCard.sidePadding;
    }

    public static int getContentWidth() {
        return getContentWidth(false);
    }

    /** Height of text of the given pixel size wrapped at width. */
    public static int computeTextHeight(Context context, int textSize, int width, String text) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        String s = text == null ? "" : text;
        StaticLayout layout = StaticLayout.Builder.obtain(s, 0, s.length(), paint, Math.max(1, width))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        return layout.getHeight();
    }

    /** Opens the url in the browser through the framework; an empty url opens nothing. */
    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(new UrlRequest(url));
    }

    /** The look of a card picture: cropped to its box, on the placeholder colour until loaded. */
    public static void applyImageStyle(UrlImageView view) {
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPlaceholderColorId(AppResources.ColorRes2.imagePlaceholder);
        view.setShowPlaceholder(true);
    }

    /** The look of a card icon: cropped to its box. */
    public static void applyImageStyle(QBImageView view) {
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /** Other name of {@link #applyImageStyle}. */
    public static void applyIconStyle(UrlImageView view) {
        applyImageStyle(view);
    }

    /** Other name of {@link #applyImageStyle}. */
    public static void initImageView(UrlImageView view) {
        applyImageStyle(view);
    }

    /** Other name of {@link #applyImageStyle}. */
    public static void setupImageView(UrlImageView view) {
        applyImageStyle(view);
    }

    public static void setupImageView(QBImageView view) {
        applyImageStyle(view);
    }

    /** Other name of {@link #applyImageStyle}. */
    public static void setRoundedStyle(UrlImageView view) {
        applyImageStyle(view);
    }
}
