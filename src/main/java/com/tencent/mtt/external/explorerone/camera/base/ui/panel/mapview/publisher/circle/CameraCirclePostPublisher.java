/*
 * Builds a post-composing panel: a scroll view holding a hidden title, a rich text editor and a
 * stack of media item views, with toolbar clicks that open a media picker. Picked files flow
 * through handleSelection. Several files or one non-video file become an image grid, which is
 * registered with the task helper and added on the main thread as item type 1. A single video gets
 * a JPEG cover, and both files are registered. The byte bitmask mediaTypes records which item
 * kinds are present; it drives item ordering, picker choice and the buttons' selected states in
 * updateButtonStates. Keyboard visibility arrives through an event registered in the constructor.
 * createContentView must run before any media is added, because it creates mediaContainer.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle;

import com.quadevo.facechanger.AppResources.CommonStringRes;
import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import com.quadevo.facechanger.AppResources;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.tencent.common.data.mime.MimeTypeUtils;
import com.facebook.common.media.MediaUtils;
import com.tencent.common.manifest.EventEmiter;
import com.tencent.common.manifest.EventMessage;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.EventReceiver;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.dialog.QBDialogBuilder;
import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.browser.video.facade.IVideoService;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.callback.MapViewCallback;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.media.MediaPicker;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.media.SelectedMediaView;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.task.PublishTaskHelper;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.richTextEditor.CameraCircleRiceEditText;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.richTextEditor.RichTextEditorListener;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class CameraCirclePostPublisher extends BasePublisher
{
	/**
	 * Bit values inside mediaTypes. The code also uses bit 1 for the image grid item and bit 8 as
	 * the video case when choosing a picker filter.
	 */
	private final byte locationFlag = 2;
	private final byte cameraFlag = 4;
	/**
	 * Bitmask of item kinds currently shown. A bit is set in addMediaItem and cleared in
	 * removeMediaItem or removeMediaType.
	 */
	private byte mediaTypes = 0;

	CameraCircleRiceEditText contentEditText;
	protected String talkTitle = "";
	private QBTextView titleView;
	/**
	 * Written only by handleKeyBoardChanged. It decides whether toggleSoftInput is called to hide
	 * the keyboard.
	 */
	private Boolean keyboardVisible = false;
	/**
	 * Serves both the toolbar button clicks and the rich editor callbacks. Of the editor
	 * callbacks, only text changes are forwarded, to contentListener.
	 */
	class ToolbarListener implements View.OnClickListener, RichTextEditorListener
	{

		@Override
		public void onTextChanged(String str) {
			if (contentListener != null) {
				contentListener.onContentChanged(str);
			}
		}

		@Override
		public void onFormatToolbarToggled(boolean showingFormatToolbar) {

		}

		@Override
		public void onCleared() {
		}

		@Override
		public void onSelectionChanged(int start, int count) {

		}

		@Override
		public void onClick(View v)
		{
			// Dispatches on the clicked view's id. Id 0 flips the switch state and id 1 opens
			// media picking; other ids do nothing.
			int id = v.getId();
			final InputMethodManager imm = (InputMethodManager) ContextHolder.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (id) {
				case 0:{
					// The listener receives the state before it is flipped. When no listener is
					// set, the state stays unchanged.
					if (switchListener != null) {
						switchListener.onSwitchClicked(switchState);
						switchState = !switchState;
						updateButtonStates();
					}
					break;
				}
				case 1:{
					if (inputPanel != null) {
						inputPanel.hide();
					}
					// Picking is allowed when neither the image nor the video bit is set, when no
					// grid exists, or when the grid holds fewer than nine entries. For example, a
					// grid with 9 entries and bit 1 set shows the limit toast instead.
					if(((mediaTypes & 1 ) != 1 && (mediaTypes & 8) != 8)
							|| mediaGrid == null || mediaGrid.getMediaList().size() < 9 ){
						// The picker and its callback are created once, on first use, and reused
						// afterwards.
						if (mediaPicker == null) {
							pickerCallback = new PickerCallback();
							mediaPicker = new MediaPicker(pickerCallback);
						}
						// When both kinds are allowed, existing content narrows the choice: a
						// present video allows only video, a present image grid asks the grid for
						// more, and with neither present both MIME types are offered.
						if (allowedAddTypes.contains(ADD_MEDIA_VIDEO) && allowedAddTypes.contains(ADD_MEDIA_IMAGE)) {
							// 选取视频
							if ((mediaTypes & 8) == 8) {
								mediaPicker.pickMedia("video/*", 0, pickerHost);
							}
							// 选取照片
							else if ((mediaTypes & 1) == 1) {
								if (mediaGrid != null) {
									mediaGrid.pickMore();
								} else {
									mediaPicker.pickMedia("image/*", 0, pickerHost);
								}
							}
							else {
								mediaPicker.pickMedia("image/*,video/*", 0, pickerHost);
							}
						}
						else if (allowedAddTypes.contains(ADD_MEDIA_IMAGE)) {
							// 选取照片
							if (mediaGrid != null) {
								mediaGrid.pickMore();
							} else {
								mediaPicker.pickMedia("image/*", 0, pickerHost);
							}
						}
						else if (allowedAddTypes.contains(ADD_MEDIA_VIDEO)) {
							// 选取视频
							mediaPicker.pickMedia("video/*", 0, pickerHost);
						}
					}else{
						MttToaster.show(ResourceUtils.getString(AppResources.StringRes.mediaLimitTip), Toast.LENGTH_SHORT);
					}
					break;
				}
			}
		}
	}

	private final static int ADD_MEDIA_IMAGE = 2;

	private final static int ADD_MEDIA_VIDEO = 5;
	ToolbarListener editorListener = new ToolbarListener();

	public CameraCirclePostPublisher(String uniqueId, String productId, String productVersion, NativePage page,
									 ArrayList<Integer> netTypes, HashMap<String, String> preSetData, int maxImageCount,
									 String preSetContent, MapViewCallback callback)
	{
		super(uniqueId, productId, productVersion, netTypes, preSetData, preSetContent, maxImageCount, page);
		// Collects the file paths that will be published; showImageGrid and handleSelection add to
		// it.
		taskHelper = new PublishTaskHelper(this);

		titleText = ResourceUtils.getString(AppResources.StringRes.publisherTitle);
		publisherCallback = callback;

		// Keyboard visibility changes are delivered to handleKeyBoardChanged under this event
		// name.
		EventEmiter.getDefault().register("@cirlcle_post_publisher_keyboard_changed",this);
	}

	/**
	 * Puts a hidden file next to the video, for example /sdcard/a/clip.mp4 becomes
	 * /sdcard/a/.clip.mp4.cover.jpg.
	 */
	private String getCoverPath(String videoPath)
	{
		File videoFile = new File(videoPath);
		File videoCover = new File(videoFile.getParent(), "." + videoFile.getName() + ".cover.jpg");
		return videoCover.getAbsolutePath();
	}

	MapViewCallback publisherCallback = null;

	/**
	 * If the kind is already present, the new content replaces the content of the existing item
	 * views of that kind. Otherwise the bit is set and a new item view is inserted at index 0.
	 */
	private void addMediaItem(View content, byte itemType) {
		if((mediaTypes & itemType) == itemType){
			int childCount = mediaContainer.getChildCount();
			for(int loop = 0; loop < childCount; loop++){
				View child = mediaContainer.getChildAt(loop);
				if(child instanceof MediaItemView && ((MediaItemView)child).itemType == itemType)
					((MediaItemView)child).setContent(content);
			}
		}else{
			mediaTypes |= itemType;
			MediaItemView itemView = new MediaItemView(hostPage.getContext(), itemType);
			itemView.setContent(content);
			LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lop.bottomMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon25);
			mediaContainer.addView(itemView, 0, lop);
			// bringToFront moves a child to the end of the container's child list. Calling it in
			// this order leaves the items after the title and editor, in the fixed order image,
			// video, camera, location, whatever order they were added in.
			if((mediaTypes & 1 ) == 1){
				View item = findMediaItem((byte)1);
				if(item != null)
					item.bringToFront();
			}
			if((mediaTypes & 8 ) == 8){
				View item = findMediaItem((byte)8);
				if(item != null)
					item.bringToFront();
			}
			if((mediaTypes & cameraFlag ) == cameraFlag){
				View item = findMediaItem(cameraFlag);
				if(item != null)
					item.bringToFront();
			}
			if((mediaTypes & locationFlag ) == locationFlag){
				View item = findMediaItem(locationFlag);
				if(item != null)
					item.bringToFront();
			}
		}
		updateButtonStates();
	}

	/**
	 * Clears the bit and removes only the given view, then refreshes the button states.
	 */
	private void removeMediaItem(MediaItemView itemView,byte itemType)
	{
		mediaTypes &= ~itemType;
		mediaContainer.removeView(itemView);
		onMediaTypeCleared(itemType);
		updateButtonStates();
	}

	/**
	 * A frame that wraps one content view. Camera and location items also get a corner action
	 * button that opens a popup menu with an item action and a delete entry.
	 */
	class MediaItemView extends QBFrameLayout
	{
		/**
		 * The single mediaTypes bit this view represents. It is matched by findMediaItem and
		 * removeMediaType.
		 */
		public byte itemType = -1;
		CameraCircleMenuDialog popupMenu;
		QBImageView actionButton = new QBImageView(hostPage.getContext());
		View content;
		public MediaItemView(Context context, byte type)
		{
			super(context);
			itemType = type;
			// Only camera and location items get the action button. The two kinds differ only in
			// top padding and in the first menu label.
			if(itemType == cameraFlag || itemType == locationFlag){
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon41),
						ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon41));
				lp.gravity = Gravity.TOP|Gravity.RIGHT;
				lp.rightMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon09);
				if(itemType == cameraFlag)
					actionButton.setPadding(0, ResourceUtils.dip2px(5), ResourceUtils.dip2px(20), 0);
				else
					actionButton.setPadding(0, ResourceUtils.dip2px(18), ResourceUtils.dip2px(20), 0);
				actionButton.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						QBLinearLayout linearlayout = new QBLinearLayout(hostPage.getContext());
						linearlayout.setBackgroundNormalIds( AppResources.DrawableRes2.popupMenuBackground, 0);
						linearlayout.setPadding(0,0,0,0);
						linearlayout.setOrientation(LinearLayout.VERTICAL);
						linearlayout.setLayoutParams(new LinearLayout.LayoutParams(
								ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon65),
								ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon71)));
						QBTextView firstItem = new QBTextView(hostPage.getContext());
						firstItem.setTextColorNormalPressIds(ToolbarResIds.toolbarIcon16, AppResources.ColorRes2.menuItemPressedColor);
						firstItem.setGravity(Gravity.CENTER);
						firstItem.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								if (itemType == 1)
								{
									mediaGrid.pickMore();
								} else if (itemType != cameraFlag && itemType == 8)
								{
								}
								if (popupMenu != null)
									popupMenu.dismiss();
							}
						});
						firstItem.setLayoutParams(new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon33)));
						if (itemType == cameraFlag)
							firstItem.setText(ResourceUtils.getString(AppResources.StringRes.cameraItemAction));
						else
							firstItem.setText(ResourceUtils.getString(AppResources.StringRes.locationItemAction));
						linearlayout.addView(firstItem);
						QBTextView textlayout = new QBTextView(hostPage.getContext());
						textlayout.setTextColorNormalPressIds(ToolbarResIds.toolbarIcon16,
								AppResources.ColorRes2.menuItemPressedColor);
						textlayout.setGravity(Gravity.CENTER);
						textlayout.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								if (popupMenu != null)
									popupMenu.dismiss();
								// Asks for confirmation before deleting. A button id of 100
								// removes this item and 101 only closes the dialog.
								final QBDialogBuilder b = new QBDialogBuilder();
								b.setFirstButton(ResourceUtils.getString(CommonStringRes.confirm), 2);
								b.setSecondButton(ResourceUtils.getString(CommonStringRes.cancel), 3);
								final QBDialog dialog = b.create();
								if (dialog != null)
								{
									dialog.setOnButtonClickListener(new View.OnClickListener()
									{

										@Override
										public void onClick(View v) {
											switch (v.getId()) {
												case 100: {
													removeMediaItem(MediaItemView.this, itemType);
													dialog.dismiss();
													break;
												}
												case 101: {
													dialog.dismiss();
													break;
												}
											}
										}
									});
									dialog.setContentText(ResourceUtils.getString(AppResources.StringRes.deleteConfirmMessage),true);
									dialog.show();
								}
							}
						});
						textlayout.setText(ResourceUtils
								.getString(AppResources.StringRes.deleteItemAction));
						textlayout
								.setLayoutParams(new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon33)));
						linearlayout.addView(textlayout);
						// A new popup is built on every click, and popupMenu keeps the latest one
						// so the menu items can dismiss it.
						popupMenu = new CameraCircleMenuDialog(hostPage.getContext(), linearlayout);
						int[] locations = new int[2];
						// The popup is placed from the button's window position: shifted left by
						// menuIcon36 and raised by menuIcon77 for camera or menuIcon71 for
						// location. For example, a button at y=500 with an offset of 200 puts the
						// popup top at 300.
						actionButton.getLocationInWindow(locations);
						int moreHeight ;
						if (itemType ==  cameraFlag)
							moreHeight = locations[1] - ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon77);
						else
							moreHeight = locations[1] - ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon71);
						popupMenu.showAt(locations[0]- ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon36), moreHeight,
								ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon65), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon71));
					}
				});
				actionButton.setLayoutParams(lp);
				actionButton.setImageNormalIds( AppResources.DrawableRes2.moreActionIcon);
				this.addView(actionButton);
			}
		}
		/**
		 * Swaps in new content at index 0, so the action button added in the constructor stays
		 * drawn on top. Existing layout params must be FrameLayout params or absent, since they
		 * are cast; absent ones become match-width, wrap-height params.
		 */
		public void setContent(View content)
		{
			if(this.content != null){
				this.removeView(this.content);
			}
			this.content = content;
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.content.getLayoutParams();
			if(lp == null){
				lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				this.content.setLayoutParams(lp);
			}
			// The 16dp side margins are applied each time, which overwrites any margins the caller
			// set.
			lp.leftMargin = ResourceUtils.dip2px(16);
			lp.rightMargin = ResourceUtils.dip2px(16);
			this.addView(this.content, 0);
		}
	}

	/**
	 * Returns the first child view of the given kind, or null. It skips the scan entirely when the
	 * kind's bit is clear.
	 */
	private View findMediaItem(byte itemType){
		View result = null;
		if((mediaTypes & itemType) == itemType){
			int childCount = mediaContainer.getChildCount();
			for(int loop = 0; loop < childCount; loop++){
				View child = mediaContainer.getChildAt(loop);
				if(child instanceof MediaItemView && ((MediaItemView)child).itemType == itemType){
					result = child;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Forwards picker results to handleSelection without bitmaps, so only paths drive the result.
	 */
	class PickerCallback implements MediaPicker.MediaPickerCallback{

		@Override
		public void onMediaPicked(ArrayList<String> paths,	ArrayList<String> sources, ArrayList<Long> durations, boolean shouldCompress) {
			handleSelection(paths, null,  sources, durations, shouldCompress);
		}
	}

	MediaPicker mediaPicker;
	PickerCallback pickerCallback;
	SelectedMediaView mediaGrid;
	String videoPath;
	String videoSource;
	long videoDuration;
	/**
	 * Paths are registered with the task helper on the calling thread, while the grid view is
	 * built on the main thread. As a result, mediaGrid stays null until that task runs.
	 */
	private void showImageGrid(final ArrayList<String> paths, final ArrayList<Bitmap> bitmaps){
		if(paths == null && bitmaps == null)
			return;
		if(paths != null){
			for(String path : paths){
				taskHelper.addFile(path);
			}
		}
		BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {

			@Override
			public void run() {
				mediaGrid = new SelectedMediaView(hostPage.getContext(), paths, bitmaps, CameraCirclePostPublisher.this);
				addMediaItem(mediaGrid, (byte) 1);
			}
		});
	}


	/**
	 * Takes a single frame from the video service and writes it to the cover path. Any stale cover
	 * is deleted first so an old image is never reused.
	 */
	private String createVideoCover(final String path){
		File coverFile = new File(getCoverPath(path));
		if (coverFile.exists()) {
			coverFile.delete();
		}

		IVideoService videoService = QBContext.getInstance().getService(IVideoService.class);


		Bitmap frame = videoService.getVideoFrame(path);

		// Writes JPEG at quality 50. Every exception from writing is swallowed, and null is
		// returned when the file was not written.
		boolean written = false;
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(coverFile);
			boolean compressed = frame.compress(Bitmap.CompressFormat.JPEG, 50, fout);
			// Flush the freaking stream!
			fout.flush();
			fout.close();
			written = compressed;
		} catch (FileNotFoundException e) {

		} catch (IOException e) {


		} catch (Exception e) {

		}

		// Closes the stream again for the case where an exception skipped the first close.
		if (fout != null) {
			try {
				fout.close();
			} catch (IOException e) {
			}
		}
		// Deletes a partly written or empty file so that only a complete cover is registered.
		if (!written) {
			coverFile.delete();
			return null;
		}
		return coverFile.getAbsolutePath();
	}
	private void handleSelection(final ArrayList<String> paths, final ArrayList<Bitmap> bitmaps, ArrayList<String> sources,
								 ArrayList<Long> durations,boolean shouldCompress)
	{
		// Stores the compression choice before any branch runs, even when nothing is selected.
		compressMedia = shouldCompress;
		if (paths != null && paths.size() > 0) {
			// Any multi-file pick goes to the image grid. For example, ["a.jpg", "b.mp4"] has size
			// 2 and becomes a grid even though one entry is a video.
			if(paths.size() > 1){
				showImageGrid(paths, bitmaps);
			} else{
				final String path = paths.get(0);
				// The kind is decided from the file extension's MIME type, not from the file
				// contents.
				String mime = MimeTypeUtils.getMimeType(FileUtils.getFileExt(path), "");
				if (MediaUtils.isVideo(mime)) {
					if(sources != null && sources.size() > 0){
						videoSource = sources.get(0);
					}
					videoPath = path;
					if(durations != null && durations.size() > 0){
						videoDuration = durations.get(0);
					}
					// The cover is registered before the video itself and is skipped when it could
					// not be written. The video path is always registered.
					String coverPath = createVideoCover(path);
					if (coverPath != null) {
						taskHelper.addFile(coverPath);
					}
					taskHelper.addFile(path);
					BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable()
					{
						@Override
						public void run()
						{
						}
					});
				} else {
					showImageGrid(paths, bitmaps);
				}
			}
		} else if (bitmaps != null && bitmaps.size() > 0) {
			showImageGrid(paths, bitmaps);
		}
	}

	/**
	 * Clears the bit and removes the item views of that kind, then runs the same refresh as
	 * removeMediaItem.
	 */
	public void removeMediaType(byte itemType){
		mediaTypes &= ~itemType;
		int childCount = mediaContainer.getChildCount();
		for(int loop = 0; loop < childCount; loop++){
			View child = mediaContainer.getChildAt(loop);
			if(child instanceof MediaItemView && ((MediaItemView)child).itemType == itemType)
				mediaContainer.removeView(child);
		}
		onMediaTypeCleared(itemType);
		updateButtonStates();
	}
	private void onMediaTypeCleared(byte itemType){
	}

	/**
	 * Recomputes every toolbar button's look from switchState, mediaTypes and the grid size. It
	 * must be called after any of these change.
	 */
	public void updateButtonStates(){
		if (switchButton != null) {
			if (switchState) {
				switchButton.setImageNormalPressIds(AppResources.DrawableRes2.switchOnIcon, ToolbarResIds.toolbarIcon12,
						0, AppResources.ColorRes2.switchIconPressedColor, 0,
						64);
			} else {
				switchButton.setImageNormalPressIds(AppResources.DrawableRes2.switchOffIcon, ToolbarResIds.toolbarIcon12,
						0, AppResources.ColorRes2.switchIconPressedColor, 0,
						64);
			}
		}
		if (mediaButton != null) {
			// The media button shows as selected only when image or video content is present and
			// the grid already holds nine or more entries. This matches the limit that triggers
			// the toast.
			if ((mediaTypes & 1) == 1 || (mediaTypes & 8) == 8) {
				if (mediaGrid != null && mediaGrid.getMediaList().size() >= 9) {
					mediaButton.setSelected(true);
				} else {
					mediaButton.setSelected(false);
				}
			} else {
				mediaButton.setSelected(false);
			}
		}
		// The submit button is enabled whatever the content.
		if (submitButton != null) {
			submitButton.setEnabled(true);
		}

		if (cameraButton != null) {
			if((mediaTypes & cameraFlag) == cameraFlag)
				cameraButton.setSelected(true);
			else
				cameraButton.setSelected(false);
		}
		if (locationButton != null) {
			if((mediaTypes & locationFlag) == locationFlag)
				locationButton.setSelected(true);
			else
				locationButton.setSelected(false);
		}
	}
	private boolean switchState = true;
	QBImageView switchButton;
	QBImageView mediaButton;
	QBImageView submitButton;
	QBImageView cameraButton;
	QBImageView locationButton;
	protected LinearLayout mediaContainer;

	/**
	 * Extends the base root layout with a scroll view whose weight of 1 fills the remaining
	 * height. Inside it, mediaContainer has a fixed height of contentHeight minus contentPadding
	 * and holds the title, then the editor, then the media items.
	 */
	@Override
	public QBLinearLayout createContentView()
	{
		rootLayout = super.createContentView();
		// 构建内容区容器
		ScrollView contentScrollView = new ScrollView(hostPage.getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		contentScrollView.setLayoutParams(lp);
		rootLayout.addView(contentScrollView);
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.contentHeight) - contentPadding);
		mediaContainer = new LinearLayout(hostPage.getContext());
		mediaContainer.setOrientation(LinearLayout.VERTICAL);
		mediaContainer.setLayoutParams(lp);
		contentScrollView.addView(mediaContainer);

		// 构建标题
		titleView = new QBTextView(hostPage.getContext());
		LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLP.gravity = Gravity.TOP | Gravity.LEFT;
		titleView.setPadding(contentPadding, contentPadding / 2, contentPadding, 0);
		titleView.setTextColorNormalIds(ToolbarResIds.toolbarIcon06);
		titleView.setFontSize(ResourceUtils.dip2px(18));
		// The title stays hidden until setPresetMedia finds a non-empty talkTitle.
		titleView.setVisibility(View.GONE);
		mediaContainer.addView(titleView,titleLP);

		// The layout resource must inflate a CameraCircleRiceEditText, because it is cast
		// directly.
		contentEditText = (CameraCircleRiceEditText) LayoutInflater.from(hostPage.getContext()).inflate(AppResources.LayoutRes.richEditText, null) ;
		contentEditText.setLineSpacing(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon07), 1.0f);
		contentEditText.setGravity(Gravity.TOP | Gravity.LEFT);
		contentEditText.setPadding(contentPadding, contentPadding / 2, contentPadding, contentPadding / 2);
		contentEditText.setTag("content");
		contentEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.contentTextSize));
		contentEditText.setTextColor(ResourceUtils.getColor(ToolbarResIds.toolbarIcon12));
		contentEditText.setHintTextColor(ResourceUtils.getColor(ToolbarResIds.toolbarIcon04));
		contentEditText.setHint(AppResources.StringRes.contentHint);
		contentEditText.setFocusable(true);
		contentEditText.setFocusableInTouchMode(true);
		contentEditText.setMinimumHeight( ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon35)-contentPadding);
		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentEditText.setLayoutParams(layoutParams);
		// Editor text changes reach contentListener through the shared ToolbarListener.
		contentEditText.setEditorListener(editorListener);
		mediaContainer.addView(contentEditText);
		return rootLayout;
	}

	/**
	 * Passes null paths, so only the bitmap branch of handleSelection can run, and the urls are
	 * treated as sources. The title is shown only when createContentView has already created
	 * titleView.
	 */
	@Override
	public void setPresetMedia(ArrayList<Bitmap> bitmaps, ArrayList<String> urls, ArrayList<Long> durations, boolean shouldCompress){
		handleSelection(null, bitmaps, urls, durations, shouldCompress);
		if (presetData != null && presetData.size() > 0) {
			String tmpStr = presetData.get("talkTitle");
			if (!TextUtils.isEmpty(tmpStr) && titleView != null) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(tmpStr);
				talkTitle = tmpStr;
			}
		}
	}

	@Override
	public void onCheckedCountChanged(int checkedCount)
	{
		// Empty text shows a toast and stops; the base class is not called.
		if (contentEditText.getEditableText().length() == 0) {
			MttToaster.show(ResourceUtils.getString(AppResources.StringRes.emptyContentTip), Toast.LENGTH_SHORT);
		} else {
			final InputMethodManager imm = (InputMethodManager) ContextHolder.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard, so it is called only when the keyboard is known
			// to be visible, which hides it.
			if (imm != null && keyboardVisible) {
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
			super.onCheckedCountChanged(checkedCount);
		}
	}

	/**
	 * 返回正文内容
	 *
	 * @return 正文内容
	 */
	@Override
	public String getContent()
	{
		return contentEditText.getEditableText().toString();
	}

	/**
	 * Hides the input panel and the keyboard, then asks before leaving. A button id of 100
	 * dismisses the dialog and reports a null item with type 0 to the callback; any other button
	 * only dismisses.
	 */
	@Override
	public void onBack()
	{
		final QBDialogBuilder b = new QBDialogBuilder();
		b.setFirstButton(ResourceUtils.getString(AppResources.StringRes.exitButton), 1);
		b.setSecondButton(ResourceUtils.getString(CommonStringRes.cancel), 3);
		final QBDialog dialog = b.createFor(hostPage.getContext());
		dialog.setMessage(ResourceUtils.getString(AppResources.StringRes.exitMessage));
		final InputMethodManager imm = (InputMethodManager) ContextHolder.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputPanel != null) {
			inputPanel.hide();
		}
		if (imm != null && keyboardVisible) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
		dialog.setOnButtonClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (v.getId() == 100)
				{

					dialog.dismiss();
					if (publisherCallback != null)
						publisherCallback.onItemChanged(null, (byte) 0);
				} else
				{
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@EventReceiver(eventName = "@cirlcle_post_publisher_keyboard_changed",createMethod = CreateMethod.NONE)
	public void handleKeyBoardChanged(EventMessage message)
	{
		Object arg = message.arg;
		// Arguments that are null or not Boolean leave the stored visibility unchanged.
		if(arg != null && arg instanceof Boolean){
			keyboardVisible = (Boolean)arg;
		}
	}
}
