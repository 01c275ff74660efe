/*
 * Shows the available themes as a scrolling row of thumbnail tiles, stacked above a thin divider
 * and a toggle button, all bottom-aligned in a vertical container. setStoryModel() loads the theme
 * list, rebuilds the tiles and highlights the model's current theme; a tile click moves the
 * highlight and writes the chosen theme into the model. The toggle button only notifies the
 * PanelListener, and animateAlpha() fades the panel in or out, leaving it GONE after a finished
 * fade-out.
 */
package com.tencent.mtt.external.story.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.external.story.animation.ThemeInfo;
import com.tencent.mtt.external.story.animation.ThemeRegistry;
import com.tencent.mtt.external.story.model.StoryConfig;
import com.tencent.mtt.external.story.model.StoryModel;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.ScrollLayout;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DrawableRes2;

import java.util.ArrayList;

public class StoryThumbnailPanel extends QBFrameLayout   implements StoryThumbnailItem.ItemListener {

	public static abstract interface PanelListener
	{
		public abstract void onPanelClick(StoryThumbnailPanel panel);
	}
	

	private StoryModel storyModel;

	private QBLinearLayout container;
	private ScrollLayout scroller;

	/**
	 * Tiles in display order, parallel to items; selected points at whichever tile currently has
	 * the highlight.
	 */
	private ArrayList<StoryThumbnailItem> thumbnails = new ArrayList<StoryThumbnailItem>();
	private ArrayList<ThemeInfo> items;

	private PanelListener listener;
	private StoryThumbnailItem selected;
	private boolean animating;
	
	public StoryThumbnailPanel(Context context, PanelListener listener) {
		super(context);
		animating = false;
		this.listener = listener;
		buildViews();
	}

	private void buildViews() {
		container = new QBLinearLayout(getContext());
		container.setClipChildren(false);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundNormalIds(0,ColorRes2.panelBackground);
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		containerParams.gravity = Gravity.BOTTOM;
		container.setLayoutParams(containerParams);
		addView(container);

		scroller = new ScrollLayout(
				getContext());
		scroller.setScrollMode((byte) 0);

		LinearLayout.LayoutParams scrollerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ResourceUtils
						.getDimensionPixelSize(MenuResIds.menuIcon118)
						+ ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon03));
		container.addView(scroller, scrollerParams);

		QBFrameLayout divider = new QBFrameLayout(getContext());
		divider.setBackgroundColor(0x33FFFFFF);
		// One-pixel line in translucent white between the row and the button.
		container.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, 1);

		QBImageView button = new QBImageView(getContext());
		button.setImageIds(DrawableRes2.panelToggleIcon,0,0,ColorRes2.iconTint,0,45);
		button.setPadding(
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13),
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13),
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13),
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13));
		// setCropToPadding exists only from API 16, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			button.setCropToPadding(true);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon49),
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon49));
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		button.setMaskEnabled(true);
		container.addView(button, buttonParams);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StoryThumbnailPanel.this.listener != null)
					StoryThumbnailPanel.this.listener.onPanelClick(StoryThumbnailPanel.this);
			}
		});
	}

	/**
	 * Rebuilds from scratch: old tiles are dropped and one new tile per theme is added with a left
	 * margin for spacing; a null or empty list leaves the row empty before selection runs.
	 */
	private void setItems(ArrayList<ThemeInfo> items) {
		this.items = items;
		thumbnails.clear();
		scroller.removeAllViews();
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon73),
				LayoutParams.MATCH_PARENT);
		params.leftMargin = ResourceUtils
				.getDimensionPixelSize(MenuResIds.menuIcon21);
		if (this.items != null && !this.items.isEmpty()) {
			for (int i = 0; i < this.items.size(); ++i) {
				ThemeInfo item = this.items.get(i);
				StoryThumbnailItem thumbnail = new StoryThumbnailItem(getContext(),
						item, this);
				thumbnails.add(thumbnail);
				scroller.addView(thumbnail, params);
			}
		}
		updateSelection();
	}

	/**
	 * Selects the first tile whose themeId equals the model's theme id; if none matches, the first
	 * tile is highlighted instead but the model is not changed. With no model or no tiles, the
	 * selected field keeps its value.
	 */
	private void updateSelection() {
		if (storyModel != null) {
			Integer id = storyModel.getThemeId();
			StoryThumbnailItem selected = null;

			for (StoryThumbnailItem thumb : thumbnails) {
				if (id.equals(thumb.getItem().themeId)) {
					thumb.select();
					selected = thumb;
					break;
				}
			}
			if (selected == null && thumbnails.size() > 0) {
				selected = thumbnails.get(0);
				selected.select();
			}

			if (selected != null)
				this.selected = selected;
		}
	}

	public void setStoryModel(StoryModel model) {
		this.storyModel = model;
		setItems(ThemeRegistry.getThemes());
	}

	/**
	 * Clears the old highlight before setting the new one so only one tile is marked, then stores
	 * the theme in the model, which requires setStoryModel() to have run.
	 */
	@Override
	public void onItemClick(StoryThumbnailItem item) {
		if(selected!=null)
			selected.updateSelected(false);
		selected = item;
		selected.updateSelected(true);
		ThemeInfo info = item.getItem();
		this.storyModel.setTheme(info);
	}

	/**
	 * Fades from 0 up to a peak, or from that peak down to 0; night mode uses a lower peak than
	 * day mode's 1.0. Each run begins at its fixed start value, not at the current alpha.
	 */
	public void animateAlpha(final boolean show)
	{
		boolean nightmode = SettingConfig.getInstance().isNightMode();
		ObjectAnimator alphaAnim;
		if(show)
		{
			if(nightmode)
				alphaAnim = ObjectAnimator.ofFloat(this,"alpha",new float[]{0f,0.69803923f});
			else
				alphaAnim = ObjectAnimator.ofFloat(this,"alpha",new float[]{0f,1.0f});
		}
		else {
			if(nightmode)
				alphaAnim = ObjectAnimator.ofFloat(this,"alpha",new float[]{0.69803923f,0f});
			else
				alphaAnim = ObjectAnimator.ofFloat(this,"alpha",new float[]{1.0f,0f});
		}

		alphaAnim.setDuration(StoryConfig.animDuration);

		alphaAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Making the view visible at start lets a fade-in show even when the panel was
				// GONE.
				animating = true;
				setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				animating = false;
				if(!show) {
					setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// A cancelled fade keeps its current visibility; only a finished fade-out sets
				// GONE.
				animating = false;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		alphaAnim.start();
	}


}
