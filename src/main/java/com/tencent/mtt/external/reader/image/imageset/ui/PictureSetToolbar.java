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
   * onClick hands the clicked view to the listener, so these IDs are what tell the buttons apart.
   */
  public static final int ID_ICON = ImageSetInfo.nextViewId();
  public static final int ID_COMMENT_TEXT = ImageSetInfo.nextViewId();
  public static final int ID_COMMENT_BUTTON = ImageSetInfo.nextViewId();
  public static final int ID_SHARE = ImageSetInfo.nextViewId();
  private ToolbarMenuButton moreButton;
  private PictureSetActionListener listener;
  private PictureSetCommentButton mCommentButton;
  private QBTextView mCommentText;
  private QBImageView mIconView;
  private QBImageView mShareView;

  /**
   * Only this constructor sets listener. With the other two, onClick's null check drops every
   * click.
   */
  public PictureSetToolbar(Context paramContext, PictureSetActionListener paramPictureSetActionListener)
  {
    super(paramContext);
    this.listener = paramPictureSetActionListener;
    initViews(paramContext);
  }

  public PictureSetToolbar(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initViews(paramContext);
  }

  public PictureSetToolbar(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initViews(paramContext);
  }

  /**
   * A width of 0 gets weight 1, so the zero-width spacers split the leftover row width equally. A
   * non-zero width gives a fixed gap.
   */
  private void addSpacer(Context paramContext, int width)
  {
    DividerView localDividerView = new DividerView(paramContext);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(width, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21));
    if (width == 0) {
      localLayoutParams.weight = 1.0F;
    }
    addView(localDividerView, localLayoutParams);
  }

  private ToolbarMenuButton createMoreButton(Context paramContext)
  {
    ToolbarMenuButton localButton = new ToolbarMenuButton(paramContext);
    localButton.setBackgroundDrawable(null);
    localButton.setNormalColor(-1);
    localButton.setColorResources(ColorRes.moreButtonColor, 0);
    localButton.setPressedColor(Color.argb(255, 170, 170, 170));
    localButton.setImageResources(DrawableRes.moreButtonIcon, 0, 0, ColorRes.imagePressedColor, DrawableRes.moreButtonIcon, 127);
    return localButton;
  }

  /**
   * This uses the same 480 px threshold as initViews. updateState restores this text, so both must
   * change together or the hint will flip after an update.
   */
  private String getCommentHint()
  {
    if (AppConfig.getScreenWidth() <= 480) {
      return "写评论";
    }
    return "我来说两句";
  }

  private void initViews(Context paramContext)
  {
    setGravity(Gravity.CENTER_VERTICAL);
    setPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon16), 0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon16), 0);
    this.mIconView = new QBImageView(paramContext);
    this.mIconView.setId(ID_ICON);
    this.mIconView.setOnClickListener(this);
    this.mIconView.setImageResources(SettingResIds.settingIcon30, ColorRes.iconNormalColor, 0, ColorRes.imagePressedColor, SettingResIds.settingIcon30, 153);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon31), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon41));
    addView(this.mIconView, localLayoutParams);
    addSpacer(paramContext, 0);
    this.mCommentText = new QBTextView(paramContext);
    this.mCommentText.setId(ID_COMMENT_TEXT);
    this.mCommentText.setOnClickListener(this);
    this.mCommentText.setGravity(Gravity.CENTER_VERTICAL);
    this.mCommentText.setPadding(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon16), 0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon16), 0);
    this.mCommentText.setBackgroundResource(DrawableRes.commentInputBackground);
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
    localLayoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon105), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon33));
    addView(this.mCommentText, localLayoutParams);
    addSpacer(paramContext, 0);
    this.mCommentButton = new PictureSetCommentButton(paramContext);
    this.mCommentButton.setId(ID_COMMENT_BUTTON);
    this.mCommentButton.setOnClickListener(this);
    localLayoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon43), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon33));
    addView(this.mCommentButton, localLayoutParams);
    addSpacer(paramContext, 0);
    this.mShareView = new QBImageView(paramContext);
    this.mShareView.setImageMaskEnabled(true);
    this.mShareView.setId(ID_SHARE);
    this.mShareView.setOnClickListener(this);
    this.mShareView.setImageResources(SettingResIds.settingIcon71, 0, 0, ColorRes.imagePressedColor, SettingResIds.settingIcon71, 153);
    localLayoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25));
    addView(this.mShareView, localLayoutParams);
    addSpacer(paramContext, 0);
    this.moreButton = createMoreButton(paramContext);
    this.moreButton.setImageMaskEnabled(true);
    localLayoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon25), LinearLayout.LayoutParams.MATCH_PARENT);
    addView(this.moreButton, localLayoutParams);
  }

  @Override
  public void onClick(View paramView)
  {
    if (this.listener != null) {
      this.listener.onAction(paramView, null);
    }
  }

  /**
   * When fully transparent, the toolbar takes every touch away from its buttons, so hidden
   * controls can't be pressed. Because onTouchEvent returns false, the touch then goes on to views
   * underneath.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    if (getAlpha() == 0.0F) {
      return true;
    }
    return false;
  }

  /**
   * Never consumes a touch, so taps between buttons fall through to whatever lies below.
   */
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    return false;
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    // The early return compares only the toolbar's own flag. A child toggled separately is not
    // resynced by a repeated call with the same value.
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
