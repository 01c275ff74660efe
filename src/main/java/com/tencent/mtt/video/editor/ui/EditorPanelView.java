/*
 * A frame that holds one content view at the back and one tab page's view in front, and relays tab
 * clicks to a TabListener. setContent and setPanel each swap one of these two children in place.
 * The frame also shows a one-time guide dialog, gated by a preference flag.
 */
package com.tencent.mtt.video.editor.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.dialog.QBDialogBuilder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.video.editor.app.record.TabListener;
import com.tencent.mtt.video.editor.app.record.TabPage;
import com.quadevo.facechanger.AppResources;

public class EditorPanelView
  extends FrameLayout
  implements View.OnClickListener
{
  private View content;
  TabPage panel;
  TabListener listener = null;
  private FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dip2px(44));
  
  public EditorPanelView(Context context)
  {
    super(context);
    // This 44dp bar layout anchors to the bottom edge.
    this.layoutParams.gravity = Gravity.BOTTOM;
  }
  
  public void showFaceGuide()
  {
    // The flag is written before the dialog shows, so every later call skips it.
    if (!AppPreferences.getInstance().getBoolean("has_show_change_face_guid_view", false))
    {
      AppPreferences.getInstance().setBoolean("has_show_change_face_guid_view", true);
      QBDialogBuilder builder = new QBDialogBuilder();
      builder.setTitle(AppResources.StringRes.faceGuideTitle, 1);
      builder.setOnButtonClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          if (v.getId() == 100) {}
        }
      });
      QBDialog dialog = builder.build();
      QBImageView guideImage = new QBImageView(getContext());
      // 272 by 284 dp; these LinearLayout params only carry the size, which is copied into
      // FrameLayout params below.
      LinearLayout.LayoutParams guideParams = new LinearLayout.LayoutParams(ResourceUtils.dip2px(272), ResourceUtils.dip2px(284));
      guideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
      guideImage.setImageNormalId(AppResources.DrawableRes2.faceGuideImage);
      dialog.setCustomView(guideImage);
      // setCustomView gives the view the dialog's own params, so the guide's size goes on after it.
      guideImage.setLayoutParams(new FrameLayout.LayoutParams(guideParams));
      dialog.show();
    }
  }
  
  public void onClick(View v)
  {
    if (this.listener != null) {
      // The clicked view's id is the mode: a tap on the tab with id 2 calls onTabSelected(2), the
      // camera mode.
      this.listener.onTabSelected(v.getId());
    }
  }
  
  public void selectTab(int tabId)
  {
    if (this.panel != null) {
      this.panel.setTab(tabId);
    }
  }
  
  public void setContent(View content)
  {
    if (this.content != content)
    {
      removeView(this.content);
      // Only a view with no parent is adopted, at index 0, so it stays behind the tab bar that
      // setPanel adds.
      if ((content != null) && (content.getParent() == null))
      {
        this.content = content;
        addView(content, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      }
    }
  }
  
  public void setListener(TabListener listener)
  {
    this.listener = listener;
  }
  
  public void setPanel(TabPage panel)
  {
    // A null or repeated panel is ignored; otherwise the old panel's view is removed and this view
    // becomes the new panel's click listener.
    if ((panel != null) && (panel != this.panel))
    {
      if (this.panel != null) {
        removeView(this.panel.getView());
      }
      this.panel = panel;
      this.panel.setClickListener(this);
      // Added last, so the tab bar draws above the content.
      addView(this.panel.getView());
    }
  }
}
