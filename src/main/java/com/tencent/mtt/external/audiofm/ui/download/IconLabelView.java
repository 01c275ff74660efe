/*
 * Lays out a small icon and a label side by side, with the icon hidden until setIconVisible shows
 * it; setLabel changes only the label text. Both children are created in the constructor and are
 * never replaced.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.regions.SettingResIds;
import app.regions.ToolbarResIds;
import app.regions.MenuResIds;
import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;

public class IconLabelView extends QBLinearLayout {
    /** Icons of the {@link AudioActionBar} buttons (left is its back button) and the ids its right button takes. */
    public static final int leftIcon = AppResources.DrawableRes2.audiofm_back_icon;
    public static final int centerIcon = AppResources.DrawableRes2.moreIcon;
    public static final int rightIcon = AppResources.DrawableRes2.rightButtonIcon;
    public static final int shareIcon = AppResources.DrawableRes2.menu_share;
    public static final int searchIcon = AppResources.DrawableRes2.menu_find;
    public static final int settingIcon = AppResources.DrawableRes2.menu_setting;
    public static final int shareId = 201;
    public static final int searchId = 202;
    public static final int settingId = 203;

    /**
     * An 8dp square for the icon, converted to pixels once when the class loads.
     */
    private static final int ICON_SIZE = ResourceUtils.dip2px(8);

    private final QBImageView icon;
    private final QBImageTextView label;

    public IconLabelView(Context context) {
        super(context, false);
        setOrientation(HORIZONTAL);

        LinearLayout.LayoutParams layout;
        {
            layout = new LayoutParams(ICON_SIZE, ICON_SIZE);
            layout.gravity = Gravity.CENTER_VERTICAL;
            icon = new QBImageView(context);
            icon.setImageNormalIds(SettingResIds.settingIcon24);
            addView(icon, layout);

            // INVISIBLE keeps the icon's 8dp slot, so the label stays in the same place whether or
            // not the icon shows.
            icon.setVisibility(View.INVISIBLE);
        }

        {
            label = new QBImageTextView(context, 2, false);
            label.setImageIds(SettingResIds.settingIcon27, ToolbarResIds.toolbarIcon48);
            // Not clickable, so the label does not take taps for itself.
            label.setClickable(false);
            label.setUseMaskForNightMode(true);
            label.setTextColorNormalIds(ToolbarResIds.toolbarIcon03);
            label.setSpacing(ResourceUtils.dip2px(3));
            label.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon169));
            layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A 4dp gap after the icon slot, plus 3dp inside the label between its own image and
            // its text.
            layout.leftMargin = ResourceUtils.dip2px(4);
            addView(label, layout);
        }
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void setIconVisible(boolean visible) {
        // Switches between VISIBLE and INVISIBLE, never GONE, so the row width stays the same.
        icon.setVisibility(visible? View.VISIBLE: View.INVISIBLE);
    }
}
