/*
 * Creates the theme thumbnail panel inside a host container on show() and keeps it in step with
 * the story model, which may be set before or after the panel exists. A click on the panel's
 * toggle button fades the panel out and tells the owning host it is hidden.
 */
package com.tencent.mtt.external.story.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.regions.MenuResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.story.model.StoryModel;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

public class StoryPanelController implements StoryThumbnailPanel.PanelListener {
	
	private Context context;
	private StoryHost owner;
	private StoryHost.HostListener listener;
	private QBFrameLayout container;
	private StoryThumbnailPanel panel;
	private boolean visible;
	private StoryModel storyModel;
	
	public StoryPanelController(Context context,StoryHost owner,StoryHost.HostListener listener,QBFrameLayout container)
	{
		visible = true;
		this.context = context;
		this.owner = owner;
		this.listener = listener;
		this.container = container;
	}
	
	private void buildPanel()
	{
		panel = new StoryThumbnailPanel(context,this);

		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, ResourceUtils
						.getDimensionPixelSize(MenuResIds.menuIcon129));
		panelParams.gravity = Gravity.BOTTOM;
		panel.setLayoutParams(panelParams);

		container.addView(panel);	
		refreshPanel();
	}
	
	/**
	 * Pushes the model only when both panel and model exist, which is why both show() and
	 * setStoryModel() call it.
	 */
	private void refreshPanel()
	{
		if(panel !=null && storyModel!= null)
		{
			panel.setStoryModel(storyModel);
		}
	}
	
	public void show() {
		buildPanel();
	}

	public void setStoryModel(StoryModel storyModel) {
		this.storyModel = storyModel;
		refreshPanel();
	}

	@Override
	public void onPanelClick(StoryThumbnailPanel panel) {
		hide();
	}

	/**
	 * Needs show() to have run first, since panel is only created there; smooth mode fades,
	 * otherwise visibility switches at once.
	 */
	public void setVisible(boolean visible,boolean smooth)
	{
		this.visible = visible;
		if(smooth)
			panel.animateAlpha(visible);
		else {
			if(this.visible)
				panel.setVisibility(View.VISIBLE);
			else
				panel.setVisibility(View.GONE);
		}
	}
	
	public void hide()
	{
		setVisible(false,true);
		if(owner != null)
			owner.setPanelVisible(false);
	}
}
