/*
 * Stacks a picker's content view vertically. For a video-only accept type, it also puts a 48dp bar
 * above the content, with a cancel button at the left and a centred label. The cancel button ends
 * the owning FilePickPage through finishPage. Bottom padding keeps the content clear of the 44dp
 * tab bar that the panel lays over its bottom edge.
 */
package com.tencent.mtt.video.editor.ui.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class BottomActionBar
  extends QBLinearLayout
  implements View.OnClickListener
{
  private static final int BAR_HEIGHT = ResourceUtils.dip2px(48);
  /**
   * Equals the 44dp height of the panel's bottom tab bar.
   */
  private static final int PADDING_BOTTOM = ResourceUtils.dip2px(44);
  private String acceptType;
  private QBTextView cancelButton;
  private QBFrameLayout buttonRow;
  private ViewGroup contentView;
  private FilePickPage owner;
  private QBTextView videoLabel;
  
  public BottomActionBar(Context context, ViewGroup contentView, String acceptType, FilePickPage owner)
  {
    super(context);
    this.acceptType = acceptType;
    this.owner = owner;
    attachContent(contentView);
  }
  
  private void attachContent(ViewGroup contentView)
  {
    setOrientation(LinearLayout.VERTICAL);
    this.contentView = contentView;
    // The button row is added before the content, so it sits on top in the vertical layout.
    if (isVideoOnly()) {
      buildButtons();
    }
    // The content takes the remaining height under the optional 48dp row.
    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    addView(this.contentView, contentParams);
    setPadding(0, 0, 0, PADDING_BOTTOM);
  }
  
  private void buildButtons()
  {
    this.buttonRow = new QBFrameLayout(getContext(), false);
    this.buttonRow.setBackgroundIds(0, ToolbarResIds.toolbarIcon05);
    this.buttonRow.setNightMaskEnabled(true);
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BAR_HEIGHT);
    addView(this.buttonRow, rowParams);
    this.cancelButton = new QBTextView(getContext(), false);
    this.cancelButton.setTextColorNormalPressIds(ToolbarResIds.toolbarIcon01, AppResources.ColorRes2.highlight);
    this.cancelButton.setFontSize(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon166));
    this.cancelButton.setGravity(Gravity.CENTER);
    this.cancelButton.setText("取消");
    this.cancelButton.setOnClickListener(this);
    this.cancelButton.setTextMaskEnabled(true);
    FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    // The button is vertically centred 20dp from the left, while the label below uses CENTER.
    cancelParams.gravity = Gravity.CENTER_VERTICAL;
    cancelParams.leftMargin = ResourceUtils.dip2px(20);
    this.buttonRow.addView(this.cancelButton, cancelParams);
    this.videoLabel = new QBTextView(getContext(), false);
    this.videoLabel.setTextColorNormalIds(ToolbarResIds.toolbarIcon01);
    this.videoLabel.setFontSize(ResourceUtils.dip2px(20));
    this.videoLabel.setGravity(Gravity.CENTER);
    this.videoLabel.setText("视频");
    this.videoLabel.setTextMaskEnabled(true);
    FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    labelParams.gravity = Gravity.CENTER;
    this.buttonRow.addView(this.videoLabel, labelParams);
  }
  
  private boolean isVideoOnly()
  {
    return (this.acceptType != null) && (this.acceptType.contains("video")) && (!this.acceptType.contains("image"));
  }
  
  public void onClick(View v)
  {
    // Clicks on anything but the cancel button are ignored.
    if (v == this.cancelButton) {
      this.owner.finishPage();
    }
  }
}
