/*
 * A horizontal toolbar that places an icon, a comment field, a comment button with a count badge,
 * a share icon and a more button, with a flexible spacer between each pair. Clicks on the first
 * four views go to the PictureSetActionListener through onAction. The receiver tells them apart by
 * the view IDs taken from ImageSetInfo.nextViewId when the class loads. updateState drives the
 * comment area and the badge together. When the bar is fully transparent, it intercepts touches so
 * that its hidden children can't be tapped.
 */
package com.tencent.mtt.external.reader.image.imageset.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.browser.bra.toolbar.ToolbarMenuButton;
import com.tencent.mtt.external.reader.image.imageset.ImageSetInfo;
import com.tencent.mtt.external.reader.image.imageset.PictureSetActionListener;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.ColorRes;
import com.quadevo.facechanger.AppResources.DrawableRes;

import app.regions.MenuResIds;
import app.regions.SettingResIds;

public class PictureSetToolbar extends QBLinearLayout
  implements View.OnClickListener
{
  /**
   * Each ID is taken once, in declaration order, when the class loads. The listener compares these
   * against v.getId().
   */
  public static final int ID_ICON = ImageSetInfo.nextViewId();
  public static final int ID_COMMENT_TEXT = ImageSetInfo.nextViewId();
  public static final int ID_COMMENT_BUTTON = ImageSetInfo.nextViewId();
  public static final int ID_SHARE = ImageSetInfo.nextViewId();
  private ToolbarMenuButton moreButton;
  /**
   * The listener is null when the bar is built through the AttributeSet constructors, and in that
   * case clicks do nothing.
   */
  private PictureSetActionListener listener;
  private PictureSetCommentButton mCommentButton;
  private QBTextView mCommentText;
  private QBImageView mIconView;
  private QBImageView mShareView;

  public PictureSetToolbar(Context context, PictureSetActionListener listener)
  {
    super(context);
    this.listener = listener;
    initViews(context);
  }

  public PictureSetToolbar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews(context);
  }

  public PictureSetToolbar(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  /**
   * Every call in this class passes 0, so the four spacers each get weight 1 and share the
   * leftover width equally. A positive width would make a fixed spacer instead.
   */
  private void addSpacer(Context context, int width)
  {
    DividerView spacer = new DividerView(context);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21));
    if (width == 0) {
      layoutParams.weight = 1.0F;
    }
    addView(spacer, layoutParams);
  }

  private ToolbarMenuButton createMoreButton(Context context)
  {
    ToolbarMenuButton button = new ToolbarMenuButton(context);
    button.setBackgroundDrawable(null);
    button.setNormalColor(-1);
    button.setColorResources(ColorRes.moreButtonColor, 0);
    // The pressed color is opaque grey with all channels at 170.
    button.setPressedColor(Color.argb(255, 170, 170, 170));
    button.setImageResources(DrawableRes.moreButtonIcon, 0, 0, ColorRes.imagePressedColor, DrawableRes.moreButtonIcon, 127);
    return button;
  }

  /**
   * Uses the same 480 threshold as initViews, so updateState puts back the same hint the bar
   * started with.
   */
  private String getCommentHint()
  {
    if (AppConfig.getScreenWidth() <= 480) {
      return "写评论";
    }
    return "我来说两句";
  }

  private void initViews(Context context)
  {
    setGravity(Gravity.CENTER_VERTICAL);
    setPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon16), 0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon16), 0);
    this.mIconView = new QBImageView(context);
    this.mIconView.setId(ID_ICON);
    this.mIconView.setOnClickListener(this);
    this.mIconView.setImageResources(SettingResIds.settingIcon30, ColorRes.iconNormalColor, 0, ColorRes.imagePressedColor, SettingResIds.settingIcon30, 153);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon31), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon41));
    addView(this.mIconView, layoutParams);
    addSpacer(context, 0);
    this.mCommentText = new QBTextView(context);
    this.mCommentText.setId(ID_COMMENT_TEXT);
    this.mCommentText.setOnClickListener(this);
    this.mCommentText.setGravity(Gravity.CENTER_VERTICAL);
    this.mCommentText.setPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon16), 0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon16), 0);
    this.mCommentText.setBackgroundResource(DrawableRes.commentInputBackground);
    // When the screen width is 480 or less, the field gets the shorter hint and the menuIcon13
    // text size; wider screens get menuIcon15.
    if (AppConfig.getScreenWidth() <= 480)
    {
      this.mCommentText.setText("写评论");
      this.mCommentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13));
    }
    else
    {
      this.mCommentText.setText("我来说两句");
      this.mCommentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon15));
    }
    this.mCommentText.setTextColorResources(ColorRes.commentHintTextColor, 0, 0, 153, 153);
    layoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon105), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon33));
    addView(this.mCommentText, layoutParams);
    addSpacer(context, 0);
    this.mCommentButton = new PictureSetCommentButton(context);
    this.mCommentButton.setId(ID_COMMENT_BUTTON);
    this.mCommentButton.setOnClickListener(this);
    // The comment button is menuIcon43 wide, which is the same dimension the badge's layout
    // listener uses as its right-hand limit, so the badge stays within this button.
    layoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon43), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon33));
    addView(this.mCommentButton, layoutParams);
    addSpacer(context, 0);
    this.mShareView = new QBImageView(context);
    this.mShareView.setImageMaskEnabled(true);
    this.mShareView.setId(ID_SHARE);
    this.mShareView.setOnClickListener(this);
    this.mShareView.setImageResources(SettingResIds.settingIcon71, 0, 0, ColorRes.imagePressedColor, SettingResIds.settingIcon71, 153);
    layoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25));
    addView(this.mShareView, layoutParams);
    addSpacer(context, 0);
    // No click listener is registered on the more button here, so its taps never reach onClick.
    this.moreButton = createMoreButton(context);
    this.moreButton.setImageMaskEnabled(true);
    layoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon25), LinearLayout.LayoutParams.MATCH_PARENT);
    addView(this.moreButton, layoutParams);
  }

  @Override
  public void onClick(View v)
  {
    // The listener receives the clicked view and null, and it must branch on the view's ID.
    if (this.listener != null) {
      this.listener.onAction(v, null);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    // At alpha 0 every touch is intercepted. Because onTouchEvent then returns false, the touch is
    // not consumed and goes to whatever lies below the bar.
    if (getAlpha() == 0.0F) {
      return true;
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Returning false means touches on empty areas of the bar fall through to the views behind it.
    return false;
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    // Skips the work when the state is unchanged. Only the comment field, the comment button and
    // the share icon follow the bar's state; the icon view and the more button keep their own.
    if (isEnabled() == enabled) {
      return;
    }
    super.setEnabled(enabled);
    this.mCommentText.setEnabled(enabled);
    this.mCommentButton.setEnabled(enabled);
    this.mShareView.setEnabled(enabled);
  }

  /**
   * The comment count is always updated first. When the first flag is false, the comment field is
   * disabled and shows closedText. Otherwise it shows the hint and is disabled only when
   * inputDisabled is true.
   */
  public void updateState(boolean commentOpen, String closedText, String commentCount, boolean inputDisabled)
  {
    // Because the count goes through setCount, a null, non-numeric or non-positive count hides the
    // badge. For example, updateState(true, x, "12", true) shows the badge "12" and the hint, with
    // the field disabled.
    this.mCommentButton.setCount(commentCount);
    if (!commentOpen)
    {
      this.mCommentText.setEnabled(false);
      this.mCommentText.setText(closedText);
      return;
    }
    this.mCommentText.setEnabled(!inputDisabled);
    this.mCommentText.setText(getCommentHint());
  }
}
