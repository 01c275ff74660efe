/*
 * Builds a translucent top bar with two icon buttons on the left and a bold title centred in the
 * bar. The second icon runs an optional caller listener and then steps the card view back. The
 * first icon runs only the listener given to setBackClickListener.
 */
package com.tencent.mtt.external.explorerone.view.music.bar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import com.quadevo.facechanger.R;

import com.quadevo.facechanger.AppResources.ColorIds;
import com.quadevo.facechanger.AppResources.DrawableIds;

/**
 * 带返回按钮和标题的导航栏
 */
public class NavigationBar extends QBRelativeLayout {
    /**
     * These sizes are read once, when the class is first loaded, so resources must be reachable
     * then; iconPadding comes from icon_size.
     */
    private static final int iconWidth = ResourceUtils.getDimensionPixelSize(R.dimen.nav_icon_width);
    private static final int iconPadding = ResourceUtils.getDimensionPixelSize(R.dimen.icon_size);
    private static final int iconHeight = ResourceUtils.getDimensionPixelSize(R.dimen.nav_icon_height);
    public static final int spacing = ResourceUtils.getDimensionPixelSize(R.dimen.nav_icon_padding);

    private final QBImageView leftIcon;
    private final QBTextView titleText;
    View.OnClickListener backClickListener;
    QBImageView backButton;

    public NavigationBar(Context context) {
        super(context);
        // White at alpha 0x1A, about 10% opaque.
        setBackgroundColor(0x1AFFFFFF);

        LayoutParams relativeParams;

        leftIcon = new QBImageView(context);
        leftIcon.setImageIds(DrawableIds.home_icon_mine_ok, R.color.nav_icon_tint, 0, ColorIds.toolbar_top);
        // Id 1 is the anchor the second icon uses with RIGHT_OF.
        leftIcon.setId(1);
        leftIcon.setPadding(iconPadding, spacing, iconPadding, spacing);
        // Each box is the icon width plus three paddings wide and the icon height plus two
        // spacings tall; with iconWidth 20 and iconPadding 10 it is 50 wide, leaving 30 for the
        // image after both side paddings.
        relativeParams = new LayoutParams(iconWidth + iconPadding * 3, iconHeight + spacing * 2);
        relativeParams.addRule(ALIGN_PARENT_LEFT);
        relativeParams.addRule(CENTER_VERTICAL);
        addView(leftIcon, relativeParams);

        backButton = new QBImageView(context);
        backButton.setPadding(iconPadding, spacing, iconPadding, spacing);
        relativeParams = new LayoutParams(iconWidth + iconPadding * 3, iconHeight + spacing * 2);
        relativeParams.addRule(RIGHT_OF, 1); //leftIcon
        relativeParams.addRule(CENTER_VERTICAL);
        backButton.setImageIds(DrawableIds.home_icon_mine_close,
                R.color.nav_icon_tint, 0, ColorIds.toolbar_top);
        backButton.setFocusable(true);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs first, then the card view handles back and its
                // navigator, when set, steps back; the second part runs even with no caller
                // listener.
                if (backClickListener != null) {
                    backClickListener.onClick(view);
                }
                CardManager.getInstance().page.cardView.onBack();
                if (CardManager.getInstance().page.cardView.navigator != null) {
                    CardManager.getInstance().page.cardView.navigator.back();
                }
            }
        });
        addView(backButton, relativeParams);

        titleText = new QBTextView(context);
        titleText.setTextSizeInPx(ResourceUtils.getDimensionPixelSize(R.dimen.nav_title_text_size));
        titleText.setTextColorNormalPressIds(R.color.text_normal, R.color.text_pressed);
        titleText.setTypeface(null, Typeface.BOLD);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setSkinEnabled(true);
        relativeParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Centred in the whole bar rather than placed after the icons.
        relativeParams.addRule(CENTER_IN_PARENT);
        addView(titleText, relativeParams);
    }

    /**
     * Stores the listener for the second icon and installs it directly on the first; passing null
     * removes the first icon's action while the second still steps back.
     */
    public void setBackClickListener(final View.OnClickListener onClickListener) {
        backClickListener = onClickListener;
        leftIcon.setOnClickListener(onClickListener);
    }

    public void setTitle(String text) {
        titleText.setText(text);
    }
}
