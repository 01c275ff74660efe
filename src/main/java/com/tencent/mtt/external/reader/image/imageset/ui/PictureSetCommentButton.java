/*
 * A comment icon with a numeric badge overlaid on it. setCount parses the count string and shows
 * the badge only for a positive integer. Counts of 10000 and above are rewritten with one floored
 * decimal and a 万 suffix. A layout listener repositions the badge every time its size changes, and
 * setEnabled passes the state down to both children.
 */
package com.tencent.mtt.external.reader.image.imageset.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.ColorRes;
import com.quadevo.facechanger.AppResources.DrawableRes;

import app.regions.MenuResIds;
import app.regions.SettingResIds;
import app.regions.ToolbarResIds;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class PictureSetCommentButton extends QBRelativeLayout
{
  /**
   * The count badge; it stays hidden until setCount receives a positive number.
   */
  private QBTextView countText;
  private QBImageView icon;

  public PictureSetCommentButton(Context context)
  {
    super(context);
    initViews(context);
  }

  public PictureSetCommentButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews(context);
  }

  public PictureSetCommentButton(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  private void initViews(Context context)
  {
    // The icon is added before the badge because RelativeLayout draws children in the order they
    // were added, so the badge is drawn on top.
    icon = new QBImageView(context);
    icon.setImageMaskEnabled(true);
    icon.setImageResources(SettingResIds.settingIcon39, 0, 0, ColorRes.imagePressedColor, SettingResIds.settingIcon39, 127);
    // The icon is a square whose sides are both menuIcon25 and which is centred in the button.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25));
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    addView(icon, layoutParams);
    countText = new QBTextView(context);
    countText.setVisibility(View.GONE);
    countText.setBackgroundResources(DrawableRes.commentBadgeBackground, ToolbarResIds.toolbarIcon43, DrawableRes.commentBadgeBackground, ColorRes.badgePressedColor, 0, 179);
    countText.setBackgroundInsets(ToolbarResIds.toolbarIcon05, ToolbarResIds.toolbarIcon04, ToolbarResIds.toolbarIcon04, 0);
    countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon11));
    countText.setVisibility(View.INVISIBLE);
    countText.setGravity(Gravity.CENTER);
    // The badge has no position rules, so it sits at the top-left until the layout listener sets
    // its x.
    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    addView(countText, layoutParams);
    // badgeCenterX is half the menuIcon62 size. It is the x the badge is centred on.
    final float badgeCenterX = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon62) / 2.0F;
    // keeps the count badge centered on the icon without running past the right edge
    countText.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
    {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
      {
        // x is the smaller of "centred on badgeCenterX" and "right edge at the menuIcon43 width". For
        // example, with badgeCenterX 30 and limit 48, a 24 px badge gets min(18, 24) = 18, while a 40 px
        // badge gets min(10, 8) = 8. This runs on every layout change, so a wider text after
        // setCount moves the badge again.
        float x = Math.min(badgeCenterX - PictureSetCommentButton.this.countText.getWidth() / 2.0F, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon43) - PictureSetCommentButton.this.countText.getWidth());
        PictureSetCommentButton.this.countText.setX(x);
      }
    });
  }

  /**
   * Integer.parseInt throws NumberFormatException for null, empty, non-digit or out-of-int-range
   * text, and each of these hides the badge, as do 0 and negative values such as "-3".
   */
  public void setCount(String count)
  {
    try
    {
      int i = Integer.parseInt(count);
      if (i > 0)
      {
        countText.setVisibility(View.VISIBLE);
        if (i < 10000)
        {
          // A single digit gets menuIcon06 side padding and larger counts get menuIcon03. The left
          // side has one extra pixel, and the bottom has one pixel less than menuIcon02.
          if (i < 10) {
            countText.setPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon06) + 1, 0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon06), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon02) - 1);
          } else {
            countText.setPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon03) + 1, 0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon03), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon02) - 1);
          }
          // The original string is shown, not the parsed number, so "007" parses to 7 and is
          // displayed as "007".
          countText.setText(count);
        }
        else
        {
          countText.setPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon03) + 1, 0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon03), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon02) - 1);
          // counts of ten thousand and more are shown in units of ten thousand
          DecimalFormat format = new DecimalFormat();
          format.setMaximumFractionDigits(1);
          format.setMinimumFractionDigits(1);
          format.setRoundingMode(RoundingMode.FLOOR);
          // BigDecimal.valueOf(i, 4) divides by 10000 by scale. For example, 12345 becomes 1.2345,
          // which floors to "1.2万", and 10000 gives "1.0万" because at least one fraction digit is
          // kept. The default grouping also applies, so 123456789 shows as "12,345.6万".
          count = format.format(BigDecimal.valueOf(i, 4)) + "万";
          countText.setText(count);
        }
      }
      else
      {
        countText.setVisibility(View.GONE);
      }
    }
    catch (NumberFormatException e)
    {
      countText.setVisibility(View.GONE);
    }
  }

  /**
   * Passing the state to both the icon and the badge lets their state-based resources follow the
   * button.
   */
  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    icon.setEnabled(enabled);
    countText.setEnabled(enabled);
  }
}
