/*
 * Builds the bottom tab strip of the picker, choosing album, camera, video and face tabs from the
 * MIME filter, short-video mode and a stored switch. createTab builds each tab, wraps it in a
 * frame with an optional red dot, adds it to tabContainer and records it in tabs. getView returns
 * tabContainer, not this layout. setTab highlights the tab whose id matches and drops the camera
 * or video dot once its stored flag reads 1, while setClickListener forwards one listener to every
 * created tab.
 */
package com.tencent.mtt.video.editor.app.picker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.regions.SettingResIds;
import app.regions.ToolbarResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.tab.QBTabLayout;
import com.tencent.mtt.video.editor.app.EditorAppManager;
import com.tencent.mtt.video.editor.app.record.TabPage;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;

public class SourceTabs extends QBTabLayout implements TabPage
{
	public TabParams slotA;
	public TabParams slotB;
	public TabParams slotC;
	public TabParams slotD;
	public TabParams slotE;
	public TabParams slotF;
	public TabParams slotG;
	public TabParams slotH;
	public TabParams slotI;
	
	private OnClickListener clickListener ;


	QBTabLayout tabContainer = null;
	QBImageTextView albumTab = null;
	QBImageTextView cameraTab = null;
	QBImageTextView videoTab = null;
	QBImageTextView faceTab = null;
	
	/**
	 * Holds tabs in creation order. setTab walks this list, so only tabs made by createTab can be
	 * highlighted.
	 */
	ArrayList<QBImageTextView> tabs = new ArrayList<QBImageTextView>();
	private FrameLayout.LayoutParams containerParams;

	public SourceTabs(Context context, String mimeType)
	{
		super(context);
		QBTabLayout.attachModule(context,this,"com.tencent.mtt.video.editor");
		containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dip2px(44));
		containerParams.gravity = Gravity.BOTTOM;
		tabContainer = new QBTabLayout(context);
		tabContainer.setLayoutParams(containerParams);
		tabContainer.setBackgroundNormalIds(Color.TRANSPARENT,ToolbarResIds.toolbarIcon05);
		tabContainer.setUseMaskForNightMode(true);
		
		// The switch defaults to "1" when the preference is unset, which enables the face tab
		// outside short-video mode.
		String changeFaceSwitch = AppPreferences.getInstance().getString("ANDROID_CHANGE_FACE_TAB", "1");
		if(mimeType.contains("image") && mimeType.contains("video")) 
		{
			if(!EditorAppManager.getInstance().isShortVideoMode() && TextUtils.equals(changeFaceSwitch, "1")){
				albumTab = createTab("相册",1,slotA,false);
				cameraTab = createTab("拍照",2,slotB,!isPicClicked());
				videoTab = createTab("摄像",3,slotC,!isVideoClicked());
				// The face dot shows only after the video tab has been clicked and before the face
				// tab has been, for example with video flag 1 and face flag 0.
				faceTab = createTab("换脸",4,slotD,isVideoClicked() && !isFaceClicked());
			}else{
				albumTab = createTab("相册",1,slotE,false);
				cameraTab = createTab("拍照",2,slotF,!isPicClicked());
				videoTab = createTab("摄像",3,slotG,!isVideoClicked());
			}
			
		} 
		else if(mimeType.contains("image"))
		{
			albumTab = createTab("相册",1,slotH,false);
			cameraTab = createTab("拍照",2,slotI,!isPicClicked());
		}
		else
		{
			if(!EditorAppManager.getInstance().isShortVideoMode() && TextUtils.equals(changeFaceSwitch, "1")){
				albumTab = createTab("相册",1,slotE,false);
				videoTab = createTab("摄像",3,slotF,!isVideoClicked());
				faceTab = createTab("换脸",4,slotG,isVideoClicked() && !isFaceClicked());
			}else{
				albumTab = createTab("相册",1,slotH,false);
				videoTab = createTab("摄像",3,slotI,!isVideoClicked());
			}
		}
	}


	private QBImageTextView createTab(String title,int id,TabParams slot,boolean showBadge)
	{
		// The text gets a fixed 50dp width and is centred, so tab widths do not follow label
		// length.
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResourceUtils.dip2px(50),LinearLayout.LayoutParams.WRAP_CONTENT);
		QBImageTextView tab = new QBImageTextView(getContext(), 4, false);
		tab.setUseMaskForNightMode(true);
		tab.setImageTextGap(ResourceUtils.dip2px(3));
		tab.textView.setTextSizePx(ResourceUtils.dip2px(14));
		tab.textView.setNightMaskEnabled(true);
		tab.textView.setTextColorNormalIds(ToolbarResIds.toolbarIcon01);
		tab.textView.setText(title);
		tab.setId(id);
		tab.textView.setLayoutParams(params);
		tab.textView.setGravity(Gravity.CENTER);
		// The image view serves as a 12x3dp indicator whose visibility setTab toggles.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.imageView.getLayoutParams();
		tab.imageView.setImageNormalIds(AppResources.DrawableRes2.tabIndicator, AppResources.ColorRes2.accentColor);
		tab.imageView.setNightMaskEnabled(true);
		layoutParams.width = ResourceUtils.dip2px(12);
		layoutParams.height = ResourceUtils.dip2px(3);
		tabs.add(tab);
		
		QBFrameLayout layout = new QBFrameLayout(getContext());
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		params2.gravity = Gravity.CENTER;
		tab.setLayoutParams(params2);

		layout.addView(tab);
		// red dot in the top right corner of a tab that has not been clicked yet
		if(showBadge){
			QBImageView view = new QBImageView(getContext());
			view.setImageNormalIds(SettingResIds.settingIcon25, AppResources.ColorRes2.badgeColor);
			FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ResourceUtils.dip2px(6),ResourceUtils.dip2px(6));
			layoutParams2.gravity = Gravity.RIGHT | Gravity.TOP;
			layout.addView(view,layoutParams2);
		}
		// The frame, not the tab itself, goes into tabContainer, which is why removeBadge can
		// reach the dot through the tab's parent.
		tabContainer.addView(layout, slot);
		
		return tab;
	}

	@Override
	public void setTab(int currentId)
	{
		// The tab whose id matches shows its indicator, bold text and accent colour. All others
		// hide the indicator as INVISIBLE, which keeps its layout space, and revert to the normal
		// text colour.
		for(QBImageTextView tab: tabs)
		{
			if(currentId == tab.getId())
			{
				tab.imageView.setVisibility(View.VISIBLE);
				tab.textView.getPaint().setFakeBoldText(true);
				tab.textView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.accentColor));
			}
			else
			{
				tab.imageView.setVisibility(View.INVISIBLE);
				tab.textView.getPaint().setFakeBoldText(false);
				tab.textView.setTextColorNormalIds(ToolbarResIds.toolbarIcon01);
			}
		}
		// Badge removal runs on every setTab call, so a dot disappears the next time any tab is
		// selected after its flag is stored as 1. Only the camera and video tabs are checked here.
		removeBadge(cameraTab,isPicClicked());
		removeBadge(videoTab,isVideoClicked());
	}
	
	@Override
	public void setClickListener(OnClickListener l)
	{
		clickListener = l;
		// albumTab is built in every constructor branch, so it needs no null check, while the
		// other tabs depend on the branch taken.
		albumTab.setOnClickListener(clickListener);
		if(cameraTab != null)
		{
			cameraTab.setOnClickListener(clickListener);
		}
		if(videoTab != null)
		{
			videoTab.setOnClickListener(clickListener);
		}
		if(faceTab != null)
		{
			faceTab.setOnClickListener(clickListener);
		}
	}
	// leaves only the tab itself in its frame, dropping the red dot
	void removeBadge(View view,boolean enable){
		// Does nothing for a tab not built in this branch (null), for a view not yet attached, or
		// while the flag is false. The cast holds because createTab always puts the tab in a
		// QBFrameLayout.
		if(view != null){
			ViewParent parent2 = view.getParent();
			if(parent2 != null){
				if(enable){
					((FrameLayout)parent2).removeAllViews();
					((FrameLayout)parent2).addView(view);
				}
			}
		}
	}
	/**
	 * Each flag counts as set only when the stored int is exactly 1. The default 0 means not yet
	 * clicked, so the dot is shown.
	 */
	boolean isPicClicked(){
		return AppPreferences.getInstance().getInt("video_record_pic_clicked", 0) == 1;
	}
	boolean isVideoClicked(){
		return AppPreferences.getInstance().getInt("video_record_video_clicked", 0) == 1;
	}
	boolean isFaceClicked(){
		return AppPreferences.getInstance().getInt("video_change_face_clicked", 0) == 1;
	}

	@Override
	public View getView()
	{
		return tabContainer;
	}
}
