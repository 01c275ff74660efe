/*
 * Publish screen for a map photo: a bottom bar with cancel and publish buttons, above a content
 * view that a CameraCirclePostPublisher supplies. initViews takes the circle and post ids from the
 * camera panel's currently shown card, creates the publisher, and registers this panel as its
 * listener. startPublish then hands the publisher a cropped camera frame and the content view. The
 * publisher reports text changes, which toggle the publish button, and upload success, which posts
 * a PublishTask. That task requests post detail, copies the returned fields into the focused
 * PhotoItem, submits the upload and notifies the MapViewCallback on the main thread.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.regions.ToolbarResIds;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.ExploreBaseMapUserAroundPhotoItem;
import com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.ExploreBaseUserUploadPhotoReq;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CameraPanel;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.callback.MapViewCallback;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.config.PublishImageConfig;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.BasePublisher;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.CameraCirclePostPublisher;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.CirclePublisher;
import com.tencent.mtt.external.explorerone.camera.circle.GetPostDetailRsp;
import com.tencent.mtt.external.explorerone.camera.model.CameraInfo;
import com.tencent.mtt.external.explorerone.camera.model.CardData;
import com.tencent.mtt.external.explorerone.camera.manager.CameraManager;
import com.tencent.mtt.external.explorerone.camera.manager.model.CameraFrameInfo;
import com.tencent.mtt.external.explorerone.camera.manager.model.PhotoItem;
import com.tencent.mtt.external.explorerone.camera.util.ClickTracker;
import com.tencent.mtt.external.explorerone.camera.util.ViewUtils;
import com.tencent.mtt.external.explorerone.camera.page.MapCameraPage;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.HashMap;

public class CameraPublishPanel extends QBLinearLayout implements View.OnClickListener, BasePublisher.PublishListener{
	

	private MapViewCallback callback = null;
	protected QBTextView cancelButton ;
	protected QBTextView publishButton ;
	private PublisherContentView publisherView = null;
	CirclePublisher publisher = null;
	Bundle arguments = null;
	/**
	 * isRunning guards against re-entry and is cleared by resetSubmitState; isDone limits the
	 * media setup to at most once per panel.
	 */
	private boolean isRunning = false;
	private boolean isDone = false;
	public CameraPublishPanel(Context context, MapViewCallback callback){
		super(context);
		this.callback = callback;
		setOrientation(QBLinearLayout.VERTICAL);
		initViews();
	}
	
	LinearLayout.LayoutParams bottomParams;
	private void initViews(){
		setBackgroundColor(ResourceUtils.getColor(AppResources.ColorRes2.publishPanelBackground));
		
		
		QBFrameLayout bottomBar = new QBFrameLayout(getContext(), false);
		bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.publishBarHeight));
		bottomParams.gravity = Gravity.BOTTOM;
		
		// The bar's top margin follows MapCameraPage.panelTop; onSizeChanged rewrites this same
		// params object.
		bottomParams.topMargin = MapCameraPage.panelTop;
		bottomBar.setBackgroundIds(QBViewResourceManager.NONE, ToolbarResIds.toolbarIcon46);
		bottomBar.setLayoutParams(bottomParams);
		addView(bottomBar);

		
		cancelButton = new QBTextView(getContext(), false);
		cancelButton.setPadding(ResourceUtils.dip2px(16), 0, ResourceUtils.dip2px(16), 0);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextColorIds(ToolbarResIds.toolbarIcon01, AppResources.ColorRes2.cancelButtonText);
		cancelButton.setFontSize(ResourceUtils.dip2px(16));
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(this);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		bottomBar.addView(cancelButton, params);
		
		publishButton = new QBTextView(getContext(), false);
		publishButton.setPadding(ResourceUtils.dip2px(16), 0, ResourceUtils.dip2px(16), 0);
		publishButton.setGravity(Gravity.CENTER);
		publishButton.setFontSize(ResourceUtils.dip2px(16));
		publishButton.setText("发表");

		// Publishing starts disabled; onTextChanged enables it once the publisher reports
		// non-empty text.
		publishButton.setEnabled(false);
		publishButton.setTextColorId(AppResources.ColorRes2.disabledText);
		publishButton.setOnClickListener(this);
		
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		bottomBar.addView(publishButton, params);

		// A new, empty Bundle, so each read below returns null, and the later getInt and
		// getBoolean calls return 0 and false.
		arguments = new Bundle();

		HashMap ext = (HashMap) arguments.getSerializable("ext");
		String circleId = arguments.getString("circleId");
		String postId = arguments.getString("postId");
		ArrayList<Integer> supportTypes = arguments.getIntegerArrayList("suportType");
		
		CameraPanel cameraPanel = CameraController.getInstance().getPanel();
		if(cameraPanel != null){
			if(cameraPanel.getCameraInfo() == null){
				// Without camera info, setup stops here, before the publisher and the content view
				// are created.
				return;
			}

			CardData cardData = cameraPanel.getCardData();
			CardData.PanelDataItem panelDataItem = null;

			// Only the first panel data item is consulted, and circleId and postId are replaced
			// only when its card at currentIndex carries card data.
			if (cardData != null && cardData.items.size() > 0) {
				panelDataItem = cardData.items.get(0);
			}

			int index = cameraPanel.currentIndex;

			// the card on screen decides which circle and post are used
			if (panelDataItem != null && panelDataItem.cards.size() > index && panelDataItem.cards.get(index) != null &&panelDataItem.cards.get(index).cardData != null) {
				circleId = panelDataItem.cards.get(index).cardData.circleId;
				postId = panelDataItem.cards.get(index).cardData.postId;

			}
		}

			// Built even when no camera panel exists; in that case the circle and post ids stay as
			// read from the bundle.
			publisher = new CameraCirclePostPublisher(circleId, 
					postId, "002500", callback.getNativeView(), supportTypes, ext,
					arguments.getInt("hashCode"),
					arguments.getString("callbackFun"), callback);
		publisher.setPublishListener(this);
		publisherView = new PublisherContentView(getContext(), circleId, supportTypes, publisher);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(publisherView, contentParams);
	}

	/**
	 * The first call crops the controller's current bitmap to the configured publish size, passes
	 * it as the only media item, and attaches the content view to the publisher. After
	 * resetSubmitState, a second call sets isRunning again but skips setup, because isDone stays
	 * true.
	 */
	public void startPublish(){
		if(!isRunning) {
			isRunning = true;
			if(!isDone) {

				ArrayList<Bitmap> thumbnails = new ArrayList<Bitmap>();
				thumbnails.add(ViewUtils.cropBitmap(CameraController.getInstance().getCurrentBitmap(), 
						PublishImageConfig.IMAGE_WIDTH, PublishImageConfig.IMAGE_HEIGHT));
				publisher.setMedia(thumbnails, arguments.getStringArrayList("videoExt"), null, arguments.getBoolean("isCut"));
				publisher.setPublisherView(publisherView);
				isDone = true;
			}
		}

	}

	@Override
	public void onTextChanged(String text) {

		// TextUtils.isEmpty treats null and zero-length text alike, so either one disables the
		// button.
		if(TextUtils.isEmpty(text)) {
			publishButton.setEnabled(false);
			publishButton.setTextColorId(AppResources.ColorRes2.disabledText);
		} else {
			publishButton.setEnabled(true);
			publishButton.setTextColorId(AppResources.ColorRes2.primaryText);
		}
	}

	@Override
	public void onPhotoUploaded(boolean isSuccess, String content) {

		// Failure is ignored. On success, the task is queued only when both the camera panel and
		// its camera info exist, and post() runs it later on this view's UI thread.
		if(isSuccess) {
			
			CameraPanel cameraPanel = CameraController.getInstance().getPanel();
			if(cameraPanel != null){

				CameraInfo cameraInfo = cameraPanel.getCameraInfo();
				if(cameraInfo != null){

					ClickTracker.track(CameraManager.getInstance().getConfig().statKey + "_12");
					post(new PublishTask(content, cameraInfo));
				}

			}

		}

	}

	/**
	 * Clears only isRunning; isDone stays set.
	 */
	public void resetSubmitState()
	{
		if(isRunning) {
			isRunning = false;
		}
	}


	public void onDismiss() {}

	@Override
	public void onClick(View v) {
		if(v == publishButton) {
			publisher.publish(0);
		} else if (v == cancelButton) {
			publisher.cancel();
		}
		
	}

	int maxHeight = 0;
	PublishTask pendingTask = null;
	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		// maxHeight only grows, so it records the tallest size seen. For example, heights of 1000
		// then 600 set the margin to panelTop - 70, and a return to 1000 restores panelTop.
		if(maxHeight<h){
			maxHeight = h;
		}
		// the panel shrank below its largest height, so the bar moves up
		if(h < maxHeight) {
			bottomParams.topMargin = MapCameraPage.panelTop - 70;
		} else {
			bottomParams.topMargin = MapCameraPage.panelTop;
		}
	}
		 
	/**
	 * Captures the upload description and the camera info used to build the upload request. run
	 * works on whichever item is focused when it executes, not when the task was created.
	 */
	public class PublishTask implements Runnable{
		String description = null;
		CameraInfo post;
		public PublishTask(String description, CameraInfo post){
			this.post = post;
			this.description = description;
		}
		@Override
		public void run() {
			final CameraFrameInfo frame = CameraManager.getInstance().getMapController().getFocusedItem();
			if(frame != null && frame instanceof PhotoItem){

				((PhotoItem)frame).getMapItem().description = description;
				((PhotoItem)frame).setUploading(false);
				// The description is written to the map item before the request, so the success
				// path can copy it into the upload request. A failed request leaves the item with
				// uploading cleared and nothing submitted.
				CameraManager.getInstance().requestPostDetail(description, 2, new IWUPRequestCallBack() {
					@Override
					public void onWUPTaskFail(WUPRequestBase request) {

					}

					@Override
					public void onWUPTaskSuccess(WUPRequestBase request,
							WUPResponseBase response) {
						Integer iReturnCode = response.getReturnCode();
						// Only a non-null zero return code proceeds; any other code, or a missing
						// response or postInfo, ends without submitting.
						if (iReturnCode != null && iReturnCode == 0) {
							final GetPostDetailRsp rsp = (GetPostDetailRsp) response.get("stRsp");
							final ExploreBaseUserUploadPhotoReq req = post.buildUploadRequest();
							req.description = ((PhotoItem)frame).getMapItem().description;
							req.uploadType = 2;
							req.userId = CameraManager.getInstance().getMapController().getUserId();
							if (rsp != null && rsp.postInfo != null) {

								((PhotoItem)frame).postDetail = rsp;
								if ( rsp.postInfo.content != null 
										&& rsp.postInfo.content.pictures != null  
										&& rsp.postInfo.content.pictures.size() > 0) {
									// The first picture's url becomes the upload image url when
									// pictures exist; otherwise the request keeps the value from
									// buildUploadRequest.
									req.imageUrl = rsp.postInfo.content.pictures.get(0).url;
								}
								if (rsp.postInfo.userInfo != null ) {
									req.nickName = rsp.postInfo.userInfo.nickName;
									if (TextUtils.isEmpty(rsp.postInfo.userInfo.nickName)) {
									}
								}
								if (rsp.postInfo.userInfo != null ) {
									req.headUrl = rsp.postInfo.userInfo.headUrl;
									if (TextUtils.isEmpty(rsp.postInfo.userInfo.headUrl)) {
									}
								}

								if(frame != null && frame instanceof PhotoItem) {
									final ExploreBaseMapUserAroundPhotoItem item = ((PhotoItem)frame).getMapItem();

									// Copies the request's fields back into the item, so the item
									// matches what is submitted.
									item.photoId = req.photoId;

									((PhotoItem)frame).setUploading(false);
									item.position = req.position;
									item.imageUrl = req.imageUrl;
									item.nickName = req.nickName;
									item.headUrl = req.headUrl;
									item.description = req.description;

									((PhotoItem)frame).setStatus(1);
									((PhotoItem)frame).setLoadState(4);

								}

								// Only the callback notification below is explicitly moved to the
								// main thread.
								CameraManager.getInstance().submitUpload(req);
								
								BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable(){
									@Override
									public void run() {
										if(callback != null) {

											// onItemChanged runs before notifyRefresh, so the item
											// is reported before the map is asked to refresh.
											callback.onItemChanged(frame, (byte) 4);
											callback.notifyRefresh();
										}
									}
								});

							}
						}

					}
					
				});
			}
		}
		 
	 }


}
