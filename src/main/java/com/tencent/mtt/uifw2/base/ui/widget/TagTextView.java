/*
 * Builds a horizontal, vertically centred row of four children in fixed left-to-right order: icon,
 * name, tag text and a small badge dot pinned to the top. The public setters change these children
 * in place. The tag text shows only while it is non-empty, and the badge starts hidden.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;

/**
 * A tag: an icon, the tag's name (labelView), its tag text after it (hidden while empty) and a
 * badge dot (badgeView, hidden until shown).
 */
public class TagTextView extends QBLinearLayout {
    public final QBImageView iconView;
    public final QBTextView labelView;
    public final QBTextView tagTextView;
    public final View badgeView;

    public TagTextView(Context context, String text) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new QBImageView(context);
        // The icon is added with LinearLayout params, which is what lets setIconSize cast them
        // back later.
        addView(iconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        labelView = new QBTextView(context);
        labelView.setText(text);
        addView(labelView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tagTextView = new QBTextView(context);
        tagTextView.setSingleLine(true);
        // Starts GONE so an empty tag takes no width in the row; setTagText switches it on and
        // off.
        tagTextView.setVisibility(GONE);
        addView(tagTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        badgeView = new View(context);
        badgeView.setBackgroundDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.badgeBackground));
        badgeView.setVisibility(GONE);
        // One dimension sets both width and height, so the badge is always a square dot.
        int dot = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.badgeSize);
        LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(dot, dot);
        // TOP lifts the dot to the row's top edge, while the other children stay centred by the
        // row's gravity.
        badgeParams.gravity = Gravity.TOP;
        addView(badgeView, badgeParams);
    }

    public void setTagText(CharSequence text) {
        tagTextView.setText(text);
        // TextUtils.isEmpty treats null and "" alike, so both hide the view. For example, "New"
        // makes it VISIBLE and null makes it GONE.
        tagTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** Text size in pixels of the name and the tag text. */
    public void setTagTextSize(int px) {
        // COMPLEX_UNIT_PX takes the size as raw pixels with no sp scaling, so 30 stays 30 pixels.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setIconSize(int width, int height) {
        // Changing the existing params and setting them back makes the view lay out again at the
        // new size.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        params.width = width;
        params.height = height;
        iconView.setLayoutParams(params);
    }

    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    /** Gap in pixels between the icon, the name and the tag text. */
    public void setTextSpacing(int px) {
        ((LinearLayout.LayoutParams) labelView.getLayoutParams()).leftMargin = px;
        ((LinearLayout.LayoutParams) tagTextView.getLayoutParams()).leftMargin = px;
        // The margins are changed on the existing params objects, so a layout pass is needed
        // before the gap shows. The icon gets no margin, so a gap appears only before the name and
        // before the tag text.
        requestLayout();
    }
}
