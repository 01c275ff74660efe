package com.tencent.mtt.external.reader.image.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

/**
 * The top bar of a picture viewer: a left (back) button and a right label, each an icon and a text,
 * and a center button. Set the parts, then {@link #build()}; a tap on the left button tells the
 * listener that the viewer closes.
 */
public class ImageViewer extends QBFrameLayout {
    public interface ViewerListener {
        void onToggle(boolean visible);
    }

    private final ViewerListener listener;
    private final boolean showLeft;
    private final boolean showCenter;
    private final boolean showRight;
    private int leftIcon;
    private int rightIcon;
    private String leftText;
    private String rightText;
    private int scaleMode;
    private boolean dividerVisible;

    public ImageViewer(Context context, ViewerListener listener, boolean showLeft, boolean showCenter, boolean showRight) {
        super(context);
        this.listener = listener;
        this.showLeft = showLeft;
        this.showCenter = showCenter;
        this.showRight = showRight;
        setWillNotDraw(false);
    }

    /** Tints the bar's background with the colour of this resource. */
    public void setBackgroundTint(int colorId) {
        setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(colorId)));
    }

    /** How the icons are fitted: an {@link ImageView.ScaleType} ordinal. */
    public void setScaleMode(int mode) {
        scaleMode = mode;
    }

    public void setLeftIcon(int id) {
        leftIcon = id;
    }

    public void setRightIcon(int id) {
        rightIcon = id;
    }

    public void setLeftText(String text) {
        leftText = text;
    }

    public void setRightText(String text) {
        rightText = text;
    }

    /** Shows a line between the left button and the center. */
    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
    }

    /** Puts up the left and right parts set so far. */
    public void build() {
        if (showLeft) {
            LinearLayout left = part(leftIcon, leftText);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onToggle(false);
                }
            });
            addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
            if (dividerVisible) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0x33ffffff);
                LayoutParams params = new LayoutParams(1, LayoutParams.MATCH_PARENT, Gravity.LEFT);
                left.measure(0, 0);
                params.leftMargin = left.getMeasuredWidth();
                addView(divider, params);
            }
        }
        if (showRight) {
            addView(part(rightIcon, rightText), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }
    }

    /** A text button in the middle of the bar. */
    public void setCenterButton(String text, View.OnClickListener onClick) {
        if (!showCenter) {
            return;
        }
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(onClick);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private LinearLayout part(int icon, String text) {
        LinearLayout part = new LinearLayout(getContext());
        part.setGravity(Gravity.CENTER_VERTICAL);
        if (icon != 0) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.values()[scaleMode]);
            image.setImageDrawable(ResourceUtils.getDrawable(icon));
            part.addView(image);
        }
        if (text != null) {
            TextView label = new TextView(getContext());
            label.setText(text);
            part.addView(label);
        }
        return part;
    }
}
