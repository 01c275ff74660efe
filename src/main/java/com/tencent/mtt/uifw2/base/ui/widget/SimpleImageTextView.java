/*
 * Draws one image and one text line itself, with no child views. Measuring adds or maxes their
 * sizes by layout mode, plus text margins and padding. onDraw places that combined box by the
 * content gravity, then the image and text inside it. The image is a state drawable built from six
 * ids, kept in step with the view's drawable state. The text colour is picked from its ids at
 * every draw by the enabled and pressed state.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One view that draws an image and a text line itself: side by side (layout mode 1) or the image above the
 * text (mode 2). The pair is placed in the view by the content gravity. Image and text colours are given as
 * resource ids and loaded again by refreshStyle and switchSkin. With the pressed effect on, a pressed
 * view is drawn at half alpha.
 */
public class SimpleImageTextView extends DividerView
{
    public enum ScaleMode
    {
        CENTER, FIT_XY
    }

    public static final int LAYOUT_HORIZONTAL = 1;
    public static final int LAYOUT_VERTICAL = 2;

    /**
     * Only LAYOUT_VERTICAL is checked, so any other value lays the pair out side by side.
     */
    private int layoutMode = LAYOUT_HORIZONTAL;
    private int contentGravity = Gravity.CENTER;
    private int textGravity = Gravity.CENTER;
    /**
     * A value of 0 or more is a fixed size in px; WRAP_CONTENT, being negative, selects the
     * drawable's own size.
     */
    private int imageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int textWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int textHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Left and right margins widen the text's share of the content box. Top and bottom margins add
     * to its height, and in the stacked layout they also shift the text below the image.
     */
    private final Rect textMargins = new Rect();
    private ScaleMode scaleMode = ScaleMode.CENTER;
    private boolean imageVisible = true;
    private boolean textVisible = true;
    private boolean pressedEffect;

    private int[] imageIds;
    private int[] textColorIds;
    private Drawable image;
    /**
     * Never null: setText stores "" for null.
     */
    private String text = "";
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleImageTextView(Context context)
    {
        super(context);
        textPaint.setColor(Color.BLACK);
    }

    public void setLayoutMode(int mode)
    {
        layoutMode = mode;
        requestLayout();
    }

    /**
     * Gravity only moves the content inside the measured size, so a redraw is enough.
     */
    public void setContentGravity(int gravity)
    {
        contentGravity = gravity;
        invalidate();
    }

    public void setTextGravity(int gravity)
    {
        textGravity = gravity;
        invalidate();
    }

    /** Image size in px; WRAP_CONTENT takes the drawable's own size. */
    public void setImageSize(int width, int height)
    {
        imageWidth = width;
        imageHeight = height;
        requestLayout();
    }

    public void setImageScaleMode(ScaleMode mode)
    {
        scaleMode = mode;
        invalidate();
    }

    /** Size of the text box in px; WRAP_CONTENT takes the text's own size. */
    public void setTextLayoutSize(int width, int height)
    {
        textWidth = width;
        textHeight = height;
        requestLayout();
    }

    public void setTextMargins(int left, int top, int right, int bottom)
    {
        textMargins.set(left, top, right, bottom);
        requestLayout();
    }

    public void setImageVisibility(int visibility)
    {
        imageVisible = visibility == View.VISIBLE;
        requestLayout();
    }

    public void setTextVisibility(int visibility)
    {
        textVisible = visibility == View.VISIBLE;
        requestLayout();
    }

    /**
     * No redraw is needed here; the next press redraws through drawableStateChanged.
     */
    public void setPressedEffect(boolean enabled)
    {
        pressedEffect = enabled;
    }

    public void setText(String text)
    {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public String getText()
    {
        return text;
    }

    public void setTextSize(int px)
    {
        textPaint.setTextSize(px);
        requestLayout();
    }

    /** Image ids in the kit's six-value form (see {@link QBViewResourceManager#stateDrawable}). */
    public void setImageResources(int normalId, int normalColorId, int pressedId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        // The drawable is built in image mode, so a pressed colour without a pressed drawable
        // tints the normal drawable.
        imageIds = new int[] { normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha };
        refreshStyle();
    }

    /** Text colour ids: normal, pressed and disabled (0 = normal), and the disabled alpha. */
    public void setTextColorIds(int normalId, int pressedId, int disabledId, int disabledAlpha)
    {
        // Only stored; textColor() resolves these ids at each draw, so there is nothing to rebuild
        // here.
        textColorIds = new int[] { normalId, pressedId, disabledId, disabledAlpha };
        refreshStyle();
    }

    public void showRedIcon(boolean show)
    {
        setBadge(show, null);
    }

    /** Loads the image, the text colours and the background again from their ids. */
    public void refreshStyle()
    {
        // A new drawable is built on each call. With no image ids, only the layout and redraw
        // happen.
        if (imageIds != null)
        {
            int[] i = imageIds;
            setImage(resourceManager.stateDrawable(i[0], i[1], i[2], i[3], i[4], i[5], true));
        }
        requestLayout();
        invalidate();
    }

    private void setImage(Drawable drawable)
    {
        // Clearing the old drawable's callback stops it from invalidating this view; setState
        // makes the new one show the current pressed or enabled look at once.
        if (image != null)
            image.setCallback(null);
        image = drawable;
        if (image != null)
        {
            image.setCallback(this);
            image.setState(getDrawableState());
        }
    }

    @Override
    public void switchSkin()
    {
        // The superclass switch runs first, then the image is rebuilt from its ids.
        super.switchSkin();
        refreshStyle();
    }

    /**
     * Without a normal id, the colour is black whatever the other ids are. Disabled is checked
     * before pressed, and the disabled alpha scales only the disabled colour. Example: disabled
     * with alpha 128 and an opaque normal colour gives the normal colour at alpha 128.
     */
    private int textColor()
    {
        int[] t = textColorIds;
        if (t == null || t[0] == 0)
            return Color.BLACK;
        int normal = resourceManager.color(t[0]);
        if (!isEnabled())
            return QBTextView.withAlpha(t[2] != 0 ? resourceManager.color(t[2]) : normal, t[3]);
        if (isPressed() && t[1] != 0)
            return resourceManager.color(t[1]);
        return normal;
    }

    private int imageW()
    {
        if (!imageVisible)
            return 0;
        if (imageWidth >= 0)
            return imageWidth;
        // Drawables without an intrinsic size report -1, which is clamped to 0 here.
        return image != null ? Math.max(0, image.getIntrinsicWidth()) : 0;
    }

    private int imageH()
    {
        if (!imageVisible)
            return 0;
        if (imageHeight >= 0)
            return imageHeight;
        return image != null ? Math.max(0, image.getIntrinsicHeight()) : 0;
    }

    private int textW()
    {
        if (!textVisible)
            return 0;
        return textWidth >= 0 ? textWidth : (int) Math.ceil(textPaint.measureText(text));
    }

    private int textH()
    {
        if (!textVisible)
            return 0;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so with ascent -30 and descent 8 the text height is 38.
        return textHeight >= 0 ? textHeight : (int) Math.ceil(fm.descent - fm.ascent);
    }

    private int contentWidth()
    {
        // Example, side by side: an image 24 wide and text 50 wide with margins 4 and 4 give 24 +
        // 58 = 82.
        int tw = textVisible ? textW() + textMargins.left + textMargins.right : 0;
        return layoutMode == LAYOUT_VERTICAL ? Math.max(imageW(), tw) : imageW() + tw;
    }

    private int contentHeight()
    {
        int th = textVisible ? textH() + textMargins.top + textMargins.bottom : 0;
        return layoutMode == LAYOUT_VERTICAL ? imageH() + th : Math.max(imageH(), th);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // resolveSize gives the spec's size under EXACTLY and caps the content size under AT_MOST.
        setMeasuredDimension(resolveSize(contentWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void drawableStateChanged()
    {
        // Passing the state to the image lets its state list follow pressed and enabled. The
        // invalidate also repaints the text, whose colour depends on the same state.
        super.drawableStateChanged();
        if (image != null)
            image.setState(getDrawableState());
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who)
    {
        // Without this, invalidateSelf from the image would be ignored.
        return who == image || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int saved = -1;
        if (pressedEffect && isPressed())
            saved = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 128);
        Rect frame = new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        Rect content = new Rect();
        // Centres or aligns the combined image-and-text box inside the padded frame.
        Gravity.apply(contentGravity, contentWidth(), contentHeight(), frame, content);
        int iw = imageW(), ih = imageH();
        Rect imageBox = new Rect();
        Rect textBox = new Rect();
        if (layoutMode == LAYOUT_VERTICAL)
        {
            // Stacked: the image is centred horizontally at the top, and the text box spans the
            // content width minus its side margins, below the image.
            imageBox.set(content.centerX() - iw / 2, content.top, content.centerX() - iw / 2 + iw, content.top + ih);
            textBox.set(content.left + textMargins.left, imageBox.bottom + textMargins.top,
                    content.right - textMargins.right, imageBox.bottom + textMargins.top + textH());
        }
        else
        {
            // Side by side: the image sits at the left, centred vertically, and the text follows
            // after its left margin. Both are centred on the content's middle, so the top and
            // bottom margins do not move the text here.
            imageBox.set(content.left, content.centerY() - ih / 2, content.left + iw, content.centerY() - ih / 2 + ih);
            textBox.set(imageBox.right + textMargins.left, content.centerY() - textH() / 2,
                    imageBox.right + textMargins.left + textW(), content.centerY() - textH() / 2 + textH());
        }
        if (imageVisible && image != null)
        {
            // FIT_XY stretches the image to the box. Otherwise it keeps its own size centred in
            // the box, which can spill past the box when larger. Drawables without an intrinsic
            // width are always stretched.
            if (scaleMode == ScaleMode.FIT_XY || image.getIntrinsicWidth() <= 0)
                image.setBounds(imageBox);
            else
            {
                Rect centred = new Rect();
                Gravity.apply(Gravity.CENTER, image.getIntrinsicWidth(), image.getIntrinsicHeight(), imageBox, centred);
                image.setBounds(centred);
            }
            image.draw(canvas);
        }
        if (textVisible && text.length() > 0)
        {
            textPaint.setColor(textColor());
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float tw = textPaint.measureText(text);
            int hg = textGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            // RIGHT aligns the text's end to the box's right edge, and any gravity other than LEFT
            // or RIGHT centres it.
            float x = hg == Gravity.LEFT ? textBox.left : hg == Gravity.RIGHT ? textBox.right - tw : textBox.exactCenterX() - tw / 2;
            // Puts the midpoint between ascent and descent on the box centre. Example: ascent -30,
            // descent 8 and centre 50 give baseline 61.
            float y = textBox.exactCenterY() - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, x, y, textPaint);
        }
        if (saved >= 0)
            canvas.restoreToCount(saved);
    }
}
