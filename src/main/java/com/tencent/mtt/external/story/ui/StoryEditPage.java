/*
 * Shows one story image for editing: a translucent toolbar across the top, the image in the
 * middle, a thumbnail strip along the bottom, and a caption editor laid over them once reset() has
 * run. Picking a strip item decodes that file on a background thread and posts the drawable back
 * to the main thread, while the chosen file info waits in fileInfo. The toolbar's center button
 * commits the edit: it clears caption focus, writes fileInfo to the model, then reports either an
 * edit or no change to the pager and the EditListener.
 */
package com.tencent.mtt.external.story.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.common.data.FSFileInfo;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.base.ui.base.MttEditTextViewNew;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.file.BitmapLoader;
import com.tencent.mtt.external.reader.image.ui.ImageViewer;
import com.tencent.mtt.external.story.model.ImageFileInfo;
import com.tencent.mtt.external.story.model.StoryImageManager;
import com.tencent.mtt.external.story.model.StoryModel;
import com.tencent.mtt.settings.SearchSettings;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.StringRes;

import java.io.File;

public class StoryEditPage extends QBFrameLayout implements ImageViewer.ViewerListener, ThumbnailStrip.StripListener {

	public static abstract interface EditListener {
		public abstract void onEdited();

		public abstract void onUnchanged();

		public abstract void onReset();
	}

	protected ImageViewer toolBar;
	protected MttEditTextViewNew captionEditor;
	protected QBImageView imageView;
	private ThumbnailStrip bottomBar;

	/**
	 * The toolbar height, the image's top margin and the amount trimmed from the decode height all
	 * use this one value, so the image starts right under the toolbar.
	 */
	protected int topOffset = SearchSettings.getInstance().getTopOffset()
			+ ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon49);

	private int bottomHeight = ResourceUtils
			.getDimensionPixelSize(MenuResIds.menuIcon110);

	private int imageBottomMargin = ResourceUtils
			.getDimensionPixelSize(MenuResIds.menuIcon97);

	/**
	 * File chosen from the strip but not yet committed; reset() restores it to the model's current
	 * image, and saveInfo() writes it back on commit.
	 */
	private ImageFileInfo fileInfo;

	// Bumped on every image request and on reset; only the latest request may set the drawable.
	private int loadGeneration;

	protected StoryModel storyModel;

	protected StoryHost.HostListener pager;

	private EditListener listener;

	public StoryEditPage(Context context, StoryHost.HostListener pager,
			StoryModel storyModel, EditListener listener) {
		super(context);
		this.pager = pager;
		this.storyModel = storyModel;
		this.listener = listener;
		setClickable(true);
		buildViews();
	}

	/**
	 * Converts the strip's file record, starts the image load and records the converted info as
	 * the pending choice; a null record or a failed conversion leaves both the image and fileInfo
	 * as they were.
	 */
	private void loadFileInfo(FSFileInfo info) {
		if (info != null) {
			ImageFileInfo infoImage = StoryImageManager.getInstance()
					.toImageFileInfo(info);
			if (infoImage != null) {
				loadImage(infoImage.filePath);
				fileInfo = infoImage;
			}
		}
	}

	private void loadImage(final String imagePath) {
		// The generation is taken before the empty-path check, so a null or empty path also
		// cancels any decode still running, and a late result cannot replace the cleared image.
		final int generation = ++loadGeneration;
		if (imagePath == null || TextUtils.isEmpty(imagePath)) {
			imageView.setImageDrawable(null);
			return;
		}
		BrowserExecutorSupplier.backgroundTaskExecutor().execute(
				new Runnable() {

					@Override
					public void run() {
						// The decoded size is bounded by the space between toolbar and strip; for
						// a 1080 x 1920 screen with topOffset 200 and bottomHeight 300 the target
						// is 1080 x 1420.
						int width = AppConfig.getScreenWidth();
						int height = AppConfig.getScreenHeight() - topOffset
								- bottomHeight;
						Bitmap bitmap = BitmapLoader.decodeSampled(new File(
								imagePath), width, height);
						final Drawable drawable = new BitmapDrawable(
								getContext().getResources(), bitmap);

						BrowserExecutorSupplier.forMainThreadTasks().execute(
								new Runnable() {

									@Override
									public void run() {
										// Example: requests A and B get generations 1 and 2; if
										// A's decode finishes last, 1 differs from 2 and A's
										// drawable is dropped, so the newest selection stays on
										// screen.
										if (generation != loadGeneration)
											return;
										imageView
												.setScaleType(ImageView.ScaleType.FIT_CENTER);
										imageView.setImageDrawable(drawable);
									}
								});
					}
				});
	}

	private void commitEdit() {
		blurCaption();
		applyEdit();
	}

	/**
	 * FrameLayout children stack in add order, so the image and the full-page divider sit at the
	 * back, the toolbar and strip above them, and the caption editor added by reset() on top.
	 */
	protected void buildViews() {
		buildImage();
		buildToolBar();
		buildBottomBar();
	}

	protected void showInfo(ImageFileInfo info) {
		if (info != null) {
			loadImage(info.filePath);
		}
	}

	/**
	 * A null item clears the image and cancels pending loads but keeps fileInfo, so a commit
	 * afterwards still saves the last picked file.
	 */
	@Override
	public void onStripSelect(StripItem item) {
		if (item == null)
			loadImage(null);
		else
			loadFileInfo(item.getFileInfo());
	}

	/**
	 * Only reset() calls this, not buildViews(), so captionEditor stays null until the first
	 * reset; input is capped at 8 characters on at most 2 lines and starts from the model's saved
	 * caption.
	 */
	protected void buildCaption() {
		captionEditor = new MttEditTextViewNew(getContext());
		captionEditor.setMaxLines(2);
		captionEditor.setTextColor(ResourceUtils
				.getColor(ToolbarResIds.toolbarIcon05));
		captionEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils
				.getDimensionPixelSize(MenuResIds.menuIcon49));
		captionEditor
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.bottomMargin = ResourceUtils
				.getDimensionPixelSize(MenuResIds.menuIcon17);
		params.leftMargin = ResourceUtils
				.getDimensionPixelSize(MenuResIds.menuIcon51);
		params.rightMargin = ResourceUtils
				.getDimensionPixelSize(MenuResIds.menuIcon51);

		captionEditor.setEditText(storyModel.getCaption());

		captionEditor.setInputType(InputType.TYPE_CLASS_TEXT);
		// hint uses the text color at half opacity
		int color = captionEditor.getCurrentTextColor();
		// Keeps the RGB bits and forces alpha to 0x7F; for example a text color of 0xFFFFFFFF
		// gives a hint color of 0x7FFFFFFF.
		color = 0x7F000000 | (color & 0xFFFFFF);
		captionEditor.setHintTextColor(color);

		captionEditor.setEditHint(StringRes.editHint);

		captionEditor.setEnabled(true);
		captionEditor.setClickable(true);
		captionEditor.setFocusable(true);
		captionEditor.setFocusableInTouchMode(true);

		addView(captionEditor, params);
	}

	protected void buildToolBar() {
		this.setBackgroundColorIds(0,
				ToolbarResIds.toolbarIcon05);

		// The subclass draws a 2-pixel divider-colored line along the toolbar's bottom edge after
		// normal drawing; this page is passed as the viewer listener, so toggles arrive in
		// onToggle().
		toolBar = new ImageViewer(getContext(), this, true, true, true) {
			Paint paint = new Paint();

			@Override
			public void onDraw(Canvas c) {
				super.onDraw(c);
				paint.setColor(ResourceUtils.getColor(ColorRes2.dividerColor));
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2);
				c.drawLine(0, this.getHeight(), this.getWidth(),
						this.getHeight(), paint);
			}
		};

		toolBar.setBackgroundColor(0x7F000000);
		toolBar.setScaleMode(2);
		toolBar.setVisibility(View.VISIBLE);
		toolBar.setBackgroundNormalIds(0,
				ToolbarResIds.toolbarIcon05);
		toolBar.setLeftIcon(ToolbarResIds.toolbarIcon12);
		toolBar.setRightIcon(ToolbarResIds.toolbarIcon12);
		toolBar.setLeftText(ResourceUtils.getString(StringRes.editLeftLabel));
		toolBar.setRightText(ResourceUtils.getString(StringRes.editRightLabel));
		toolBar.setLeftIcon(ToolbarResIds.toolbarIcon01);
		toolBar.setDividerVisible(true);
		toolBar.build();
		toolBar.setCenterButton(
				ResourceUtils.getString(StringRes.editCenterLabel),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						commitEdit();
					}
				});
		toolBar.setBackgroundTint(ToolbarResIds.toolbarIcon06);

		FrameLayout.LayoutParams toolBarParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, topOffset);
		toolBarParams.gravity = Gravity.TOP;
		addView(toolBar, toolBarParams);
	}

	/**
	 * A toggle is reported as no change: the caption loses focus and the pager and listener hear
	 * onUnchanged, with nothing written to the model.
	 */
	@Override
	public void onToggle(boolean visible) {
		blurCaption();
		notifyUnchanged();
	}

	protected void buildImage() {
		imageView = new QBImageView(getContext());
		imageView.setMaskEnabled(true);
		FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		imageParams.setMargins(0, topOffset, 0, imageBottomMargin);
		imageView.setLayoutParams(imageParams);
		addView(imageView);

		DividerView divider = new DividerView(getContext());
		divider.setAlpha(0.2f);
		divider.setBackgroundColor(ResourceUtils
				.getColor(ToolbarResIds.toolbarIcon01));
		divider.setEnabled(false);
		divider.setClickable(false);
		FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(divider, dividerParams);
	}

	/**
	 * Starts a fresh edit: swaps in a new caption editor holding the model's caption, dropping
	 * uncommitted text, then clears the image, strip selection and pending choice before firing
	 * onReset.
	 */
	public void reset() {
		if (captionEditor != null) {

			removeView(captionEditor);
		}
		buildCaption();
		setVisibility(View.VISIBLE);

		loadGeneration++;
		imageView.setImageDrawable(null);

		if (bottomBar != null)
			bottomBar.clearSelection();
		StoryEditPage.this.fileInfo = storyModel.getImageInfo();
		if (listener != null) {
			listener.onReset();
		}
	}

	protected void buildBottomBar() {
		bottomBar = new ThumbnailStrip(getContext(), storyModel, this);
		FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, bottomHeight);
		bottomLayoutParams.gravity = Gravity.BOTTOM;
		bottomBar.setLayoutParams(bottomLayoutParams);
		addView(bottomBar);
	}

	public boolean isPageVisible() {
		return getVisibility() == View.VISIBLE;
	}

	public void notifyPager() {
		pager.onPageChanged(this, true);
	}

	protected void saveInfo() {
		if (fileInfo != null) {
			storyModel.setImageInfo(fileInfo);
		}
	}

	// Only Captions (true if saved)
	protected boolean saveCaption() {
		// With no editor yet this returns true, so a commit before reset() counts as an edit; a
		// null model caption counts as changed even for empty input, and on no change this method
		// already fires notifyUnchanged.
		if (captionEditor == null)
			return true;
		String newText = captionEditor.getEditText().toString();
		if (newText == null)
			newText = "";
		String original = storyModel.getCaption();

		if (original != null && original.equals(newText)) {
			notifyUnchanged();
			return false;
		} else {
			storyModel.setCaption(newText);
			return true;
		}
	}

	/**
	 * The image choice is written before the caption check, so a new image with an unchanged
	 * caption is stored in the model yet reported as unchanged.
	 */
	protected void applyEdit() {
		saveInfo();
		if (saveCaption()) {
			notifyPager();
			if (listener != null)
				listener.onEdited();
		}
	}

	protected void notifyUnchanged() {
		notifyPager();
		if (listener != null)
			listener.onUnchanged();
	}

	public void hideKeyboard() {
		if (captionEditor != null) {
			captionEditor.hideSoftInput();
		}
	}

	public void blurCaption() {
		if (captionEditor != null) {
			captionEditor.clearFocus();
		}
	}

}
