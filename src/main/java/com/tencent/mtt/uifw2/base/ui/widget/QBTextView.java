/*
 * A TextView whose text colours and background come from resource ids. The ids are stored (text
 * colour ids here, background ids in the QBViewResourceManager) and turned into colours at once,
 * and switchSkin resolves them again so a skin change recolours the view. It adds helpers for text
 * size, bold, highlighting matches with ForegroundColorSpans, a tinted left icon, a shadow that
 * can be turned on and off, tabular digits, and a "more" label. onDraw paints that label over the
 * right end of the last shown line and records where it went.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.resource.SkinSwitchable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView whose colours and background are given as resource ids and loaded again on switchSkin.
 * Text colour ids: normal, pressed (0 = normal), disabled (0 = normal), an alpha for normal/pressed and one for disabled.
 */
public class QBTextView extends TextView implements SkinSwitchable
{
    /**
     * Holds the background ids and resolves colour ids against the view's theme. switchSkin and
     * every text colour lookup go through it.
     */
    public QBViewResourceManager resourceManager;
    /**
     * Five values: normal, pressed and disabled colour ids, then the alpha for normal and pressed
     * and the alpha for disabled. It is null until a text colour setter runs, and then switchSkin
     * leaves the text colour alone.
     */
    private int[] textColorIds;
    private float shadowRadius, shadowDx, shadowDy;
    private int shadowColor;
    private String moreText;
    /**
     * Paint used only for the more label; its size, colour and bold are set by the setMoreText*
     * methods and are independent of the TextView's own paint.
     */
    private final Paint morePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where the more label was last drawn, in view coordinates; empty when it is not shown. */
    public final RectF moreTextBounds = new RectF();

    /**
     * Uses memoryCacheable true.
     */
    public QBTextView(Context context)
    {
        this(context, true);
    }

    /** For layouts inflated from XML. */
    public QBTextView(Context context, AttributeSet attrs)
    {
        // The XML path always uses memoryCacheable true.
        super(context, attrs);
        resourceManager = new QBViewResourceManager(this, true);
    }

    public QBTextView(Context context, boolean memoryCacheable)
    {
        super(context);
        resourceManager = new QBViewResourceManager(this, memoryCacheable);
    }

    /**
     * Stores the ids before applying them, so switchSkin can rebuild the same colour list later.
     */
    public void setTextColorIds(int normalId, int pressedId, int disabledId, int normalAlpha, int disabledAlpha)
    {
        textColorIds = new int[] { normalId, pressedId, disabledId, normalAlpha, disabledAlpha };
        applyTextColors();
    }

    /**
     * Resolves each id to a colour, falls back to the normal colour when an id is 0, and installs
     * a three-state ColorStateList.
     */
    private void applyTextColors()
    {
        int[] t = textColorIds;
        if (t == null)
            return;
        // When the normal id is 0, the colour already in effect is kept as the normal colour.
        int current = getTextColors().getDefaultColor();
        int normal = t[0] != 0 ? resourceManager.color(t[0]) : current;
        int pressed = t[1] != 0 ? resourceManager.color(t[1]) : normal;
        int disabled = t[2] != 0 ? resourceManager.color(t[2]) : normal;
        // A ColorStateList uses the first spec that matches. Putting disabled first means a
        // disabled view that is pressed still shows the disabled colour, and the empty spec last
        // catches every other state. Pressed and normal use alpha t[3], and disabled uses t[4].
        setTextColor(new ColorStateList(
                new int[][] { { -android.R.attr.state_enabled }, { android.R.attr.state_pressed }, {} },
                new int[] { withAlpha(disabled, t[4]), withAlpha(pressed, t[3]), withAlpha(normal, t[3]) }));
    }

    /** The colour with its alpha scaled by alpha / 255. */
    static int withAlpha(int color, int alpha)
    {
        // Example: colour 0x80FF0000 with alpha 128 gives 128*128/255 = 64, so 0x40FF0000. Alpha
        // 255 leaves the colour unchanged. The shift stays within the top byte only while alpha is
        // in 0..255.
        return (color & 0x00FFFFFF) | ((Color.alpha(color) * alpha / 255) << 24);
    }

    /**
     * Four-value forms pass 255 as the normal alpha, so normal and pressed colours keep their own
     * alpha.
     */
    public void setTextColorIds(int normalId, int pressedId, int disabledId, int disabledAlpha)
    {
        setTextColorIds(normalId, pressedId, disabledId, 255, disabledAlpha);
    }

    public void setTextColorNormalPressDisableIds(int normalId, int pressedId, int disabledId, int disabledAlpha)
    {
        setTextColorIds(normalId, pressedId, disabledId, 255, disabledAlpha);
    }

    public void setTextColorStateIds(int normalId, int pressedId, int disabledId, int disabledAlpha)
    {
        setTextColorIds(normalId, pressedId, disabledId, 255, disabledAlpha);
    }

    public void setTextColorStates(int normalId, int pressedId, int disabledId, int disabledAlpha)
    {
        setTextColorIds(normalId, pressedId, disabledId, 255, disabledAlpha);
    }

    public void setTextColorIdsWithAlpha(int normalId, int pressedId, int disabledId, int disabledAlpha)
    {
        setTextColorIds(normalId, pressedId, disabledId, 255, disabledAlpha);
    }

    public void setTextColorResources(int normalId, int pressedId, int disabledId, int normalAlpha, int disabledAlpha)
    {
        setTextColorIds(normalId, pressedId, disabledId, normalAlpha, disabledAlpha);
    }

    /**
     * The disabled id is 0 and its alpha is 255, so a disabled view shows the normal colour
     * unchanged.
     */
    public void setTextColorIds(int normalId, int pressedId)
    {
        setTextColorIds(normalId, pressedId, 0, 255, 255);
    }

    public void setTextColorNormalPressedIds(int normalId, int pressedId)
    {
        setTextColorIds(normalId, pressedId);
    }

    /** Insets (px) of the background inside the view's bounds. */
    public void setBackgroundInsets(int left, int top, int right, int bottom)
    {
        // Wraps the drawable that is current now, so repeated calls nest wrappers and the insets
        // add up. A null background is left alone. A later background from the manager
        // (setBackgroundIds, or switchSkin with stored ids) replaces the wrapper and drops the
        // insets.
        Drawable bg = getBackground();
        if (bg != null)
            setBackground(new InsetDrawable(bg, left, top, right, bottom));
    }

    /** Rounds the corners of the view (and so of its background) by px. */
    public void setBackgroundRadius(final int px)
    {
        // The outline reads the view's width and height each time it is asked, so the rounding
        // follows size changes. Clipping to the outline cuts everything the view draws, text
        // included.
        setOutlineProvider(new ViewOutlineProvider()
        {
            @Override
            public void getOutline(View view, Outline outline)
            {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), px);
            }
        });
        setClipToOutline(true);
    }

    public void setTextColorNormalPressIds(int normalId, int pressedId)
    {
        setTextColorIds(normalId, pressedId);
    }

    public void setTextColorNormalIds(int normalId, int pressedId)
    {
        setTextColorIds(normalId, pressedId);
    }

    public void setTextColorStateRes(int normalId, int pressedId)
    {
        setTextColorIds(normalId, pressedId);
    }

    /**
     * The pressed id is 0, so the pressed colour falls back to the normal one.
     */
    public void setTextColorId(int id)
    {
        setTextColorIds(id, 0);
    }

    public void setTextColorNormalIds(int id)
    {
        setTextColorIds(id, 0);
    }

    public void setTextColorNormalId(int id)
    {
        setTextColorIds(id, 0);
    }

    public void setTextColorRes(int id)
    {
        setTextColorIds(id, 0);
    }

    public void setTextColorResId(int id)
    {
        setTextColorIds(id, 0);
    }

    public void setNormalTextColorId(int id)
    {
        setTextColorIds(id, 0);
    }

    public void setThemeTextColorId(int id)
    {
        setTextColorIds(id, 0);
    }

    /**
     * The PX unit takes the value as raw pixels, without density or font scaling.
     */
    public void setTextSizePx(int px)
    {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setTextSizeInPx(int px)
    {
        setTextSizePx(px);
    }

    /** The drawable (resource id) left of the text, tinted with the colour id (0: as drawn). */
    public void setLeftIcon(int drawableId, int colorId)
    {
        // Replaces all four compound drawables, so any top, right or bottom drawable is removed.
        // The icon is loaded once and is not tinted again on switchSkin.
        Drawable icon = ResourceUtils.getDrawable(drawableId);
        if (icon != null && colorId != 0)
        {
            // mutate gives this view its own drawable state, so the colour filter does not spread
            // to other users of the same resource.
            icon = icon.mutate();
            icon.setColorFilter(ResourceUtils.getColor(colorId), PorterDuff.Mode.SRC_IN);
        }
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    public void setFontSize(int px)
    {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setFontSize(float px)
    {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setTextBold(boolean bold)
    {
        // Replaces any custom typeface with the default family.
        setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void setBold(boolean bold)
    {
        setTextBold(bold);
    }

    /** Colours every occurrence of the plain text in the current text. */
    public void setHighlight(String text, int colorId)
    {
        // Pattern.quote makes regex characters in the text literal; for example, "1+1" matches
        // only that exact string.
        if (!TextUtils.isEmpty(text))
            setHighlightPattern(Pattern.quote(text), colorId);
    }

    /** Colours every match of the regular expression in the current text. */
    public void setHighlightPattern(String regex, int colorId)
    {
        // Works on the text as it is now, so it must be called after setText, and a later setText
        // drops the spans. The colour is resolved once and is not updated on switchSkin.
        if (TextUtils.isEmpty(regex) || getText() == null)
            return;
        SpannableString spanned = new SpannableString(getText());
        Matcher m = Pattern.compile(regex).matcher(spanned);
        int color = resourceManager.color(colorId);
        while (m.find())
            if (m.end() > m.start())
                spanned.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spanned);
    }

    /** A label (null = none) drawn at the right end of the last shown line; its place is kept in moreTextBounds. */
    public void setMoreText(String text)
    {
        // A non-null label gets its bounds on the next draw; null clears the bounds right away.
        moreText = text;
        if (text == null)
            moreTextBounds.setEmpty();
        invalidate();
    }

    public void setMoreTextBold(boolean bold)
    {
        morePaint.setFakeBoldText(bold);
        invalidate();
    }

    public void setMoreTextSize(int px)
    {
        // Raw pixels on the label paint, separate from the TextView's text size.
        morePaint.setTextSize(px);
        invalidate();
    }

    public void setMoreTextColor(int color)
    {
        morePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Drawn after super, so the label sits on top of the text rather than beside it.
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (moreText == null || layout == null || layout.getLineCount() == 0)
            return;
        // The last line shown. Example: a layout of 5 lines with maxLines 3 gives line index 2.
        int line = Math.min(layout.getLineCount(), getMaxLines()) - 1;
        float width = morePaint.measureText(moreText);
        // Adds scrollX because the canvas TextView draws on is shifted by its scroll, so the label
        // stays at the visible right edge inside the padding.
        float right = getWidth() - getPaddingRight() + getScrollX();
        // getExtendedPaddingTop turns the layout's line baseline into a view coordinate.
        float baseline = getExtendedPaddingTop() + layout.getLineBaseline(line);
        Paint.FontMetrics fm = morePaint.getFontMetrics();
        // The bounds run from ascent to descent around the baseline, which covers the label's
        // glyph height.
        moreTextBounds.set(right - width, baseline + fm.ascent, right, baseline + fm.descent);
        canvas.drawText(moreText, right - width, baseline, morePaint);
    }

    public void setEllipsizeEnabled(boolean enabled)
    {
        // null turns ellipsizing off.
        setEllipsize(enabled ? TextUtils.TruncateAt.END : null);
    }

    public void setShadowParams(float radius, float dx, float dy, int color)
    {
        // Stored so that setShadowEnabled can turn the same shadow back on.
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
        setShadowLayer(radius, dx, dy, color);
    }

    /** Turns the last shadow given by setShadowParams on or off. */
    public void setShadowEnabled(boolean enabled)
    {
        // A radius of 0 removes the shadow layer. Before any setShadowParams call, the stored
        // values are all 0, so enabling shows nothing.
        setShadowLayer(enabled ? shadowRadius : 0, shadowDx, shadowDy, shadowColor);
    }

    public void setMaskEnabled(boolean enabled)
    {
        // These flag setters only write the manager's field and redraw nothing.
        resourceManager.applyMask = enabled;
    }

    public void setTextMaskEnabled(boolean enabled)
    {
        resourceManager.applyMask = enabled;
    }

    public void setNightMaskEnabled(boolean enabled)
    {
        resourceManager.applyMask = enabled;
    }

    public void setNightModeMask(boolean enabled)
    {
        resourceManager.applyMask = enabled;
    }

    /** With the skin disabled, switchSkin leaves the view as it is. */
    public void setSkinEnabled(boolean enabled)
    {
        // switchSkin checks this flag before the manager does, so neither the background nor the
        // text colour reloads.
        resourceManager.skinEnabled = enabled;
    }

    /**
     * All the background setters below reach the manager's six-value setBackgroundIds; the four-
     * and two-value forms pass 0 for the slots they lack.
     */
    public void setBackgroundIds(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setBackgroundNormalPressDisableIds(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setBackgroundResources(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setBackgroundDrawableIds(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setBackgroundIdsWithAlpha(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

    public void setBackgroundNormalPressIds(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    public void setBackgroundIdsWithPressed(int normalId, int normalColorId, int pressedId, int pressedColorId)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, pressedId, pressedColorId, 0, 0);
    }

    public void setBackgroundResources(int normalId, int normalColorId)
    {
        setBackgroundNormalIds(normalId, normalColorId);
    }

    public void setBackgroundNormalIds(int normalId, int normalColorId)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setBackgroundIds(int normalId, int normalColorId)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    public void setBackgroundImageIds(int normalId, int normalColorId)
    {
        resourceManager.setBackgroundIds(normalId, normalColorId, 0, 0, 0, 0);
    }

    /** Loads the background and the text colours again from their ids. */
    @Override
    public void switchSkin()
    {
        // Returning here also skips applyTextColors, so text colours stay as they are.
        if (!resourceManager.skinEnabled)
            return;
        // The background is rebuilt first, then the text colours are resolved again from the
        // stored ids against the current theme.
        resourceManager.switchSkin();
        applyTextColors();
    }

    /** Digits of equal width (tabular figures), so changing numbers keep their place. */
    public void setFixedDigitWidth(boolean fixed) {
        // "tnum" is the OpenType tabular-figures feature and only takes effect if the font
        // provides it; null clears the font feature settings.
        setFontFeatureSettings(fixed ? "tnum" : null);
    }
}
