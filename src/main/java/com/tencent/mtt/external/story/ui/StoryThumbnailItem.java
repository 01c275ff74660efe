/*
 * Renders one theme choice as a fixed-size thumbnail with its title below and reports taps to an
 * ItemListener. Selection lives in the outer selected field: updateSelected() sets it, recolors
 * the title and has the inner image view draw a highlight border. Taps on an already selected tile
 * are ignored.
 */
package com.tencent.mtt.external.story.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.story.animation.ThemeInfo;
import com.tencent.mtt.external.story.model.ThumbnailCache;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.ColorRes2;

public class StoryThumbnailItem extends QBFrameLayout {

	public static abstract interface ItemListener {
		public abstract void onItemClick(StoryThumbnailItem item);
	}

	class ItemImageView extends QBImageView {

		private Paint borderPaint;
		private int borderColor;
		private float borderWidth;

		public ItemImageView(Context context) {
			super(context);
			borderColor = ResourceUtils.getColor(ColorRes2.selectedColor);
			borderWidth = ResourceUtils.getDimenFloat(MenuResIds.menuIcon05);
			borderPaint = new Paint();
			borderPaint.setAntiAlias(true);
			borderPaint.setStyle(Paint.Style.STROKE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (selected) {
				borderPaint.setColor(borderColor);
				borderPaint.setStrokeWidth(borderWidth);
				canvas.drawRect(0, 0, this.getWidth(), this.getHeight(),
						borderPaint);
			}
		}

		/**
		 * Writes the outer item's flag instead of calling the base setSelected, so the View's own
		 * selected state is untouched; postInvalidate schedules the redraw that shows or removes
		 * the border.
		 */
		@Override
		public void setSelected(boolean selected) {
			StoryThumbnailItem.this.selected = selected;
			this.postInvalidate();
		}
	}

	private ItemImageView imageView;
	private QBTextView titleView;

	private ThemeInfo item;
	private boolean selected = false;

	private ItemListener listener;

	public StoryThumbnailItem(Context context, ThemeInfo item,
			ItemListener listener) {
		super(context);
		this.item = item;
		this.listener = listener;
		buildViews();
	}

	private void notifyClick() {
		// Only unselected tiles report a click, so tapping the current theme again does nothing;
		// the tile does not select itself here.
		if (!selected && listener != null) {
			listener.onItemClick(this);
		}
	}

	public ThemeInfo getItem() {
		return item;
	}

	/**
	 * Keeps the flag, border and title color together; a selected tile uses the selection color
	 * for both border and title.
	 */
	public void updateSelected(boolean selected) {
		this.selected = selected;
		imageView.setSelected(selected);
		if (selected) {
			titleView.setTextColor(ResourceUtils
					.getColor(ColorRes2.selectedColor));
		} else {
			titleView.setTextColor(ResourceUtils
					.getColor(ToolbarResIds.toolbarIcon05));
		}
	}

	public void buildViews() {
		this.setPadding(0, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21),
				0, 0);

		imageView = new ItemImageView(getContext());
		FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon73),
				ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon97));
		imageView.setLayoutParams(imageParams);
		addView(imageView);
		
		imageView.setBackgroundIds(0, ToolbarResIds.toolbarIcon03);
		// The bitmap comes from ThumbnailCache keyed by the theme's thumbKey and is read once, at
		// build time.
		imageView.setImageBitmap(ThumbnailCache.getInstance().getThumbnail(
				item.thumbKey));

		titleView = new QBTextView(getContext());
		titleView.setTextColor(ResourceUtils
				.getColor(ToolbarResIds.toolbarIcon05));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils
				.getDimenFloat(MenuResIds.menuIcon152));
		titleView.setText(item.title);
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Children of this FrameLayout overlap, so the top margin pushes the title down below the
		// image.
		titleParams.topMargin = ResourceUtils
				.getDimensionPixelSize(MenuResIds.menuIcon102);
		titleParams.gravity = Gravity.CENTER_HORIZONTAL;
		addView(titleView, titleParams);

		this.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyClick();
			}
		});
	}
	
	/**
	 * Marks the tile selected without going through the click path, so no listener is notified.
	 */
	public void select()
	{
		this.updateSelected(true);
	}
}
