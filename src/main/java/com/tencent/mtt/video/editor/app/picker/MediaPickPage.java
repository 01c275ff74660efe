/*
 * Hosts the shared file-browsing service as a media picker and routes the picked file to the next
 * editor page. onShow initialises the service once, using the MIME filter from appContext.params,
 * and then wraps its content view in a BottomActionBar, which getView returns. getPage builds
 * SourceTabs from the same filter, so it sees the defaulted filter only after onShow has run. The
 * service reports picks through onEvent, which for videos checks the duration, either directly or
 * in a loader callback, before storing paths in appContext.params and opening the next page.
 */
package com.tencent.mtt.video.editor.app.picker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.browser.file.facade.IFileBusiness;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.EditorAppManager;
import com.tencent.mtt.video.editor.app.EditorUtils;
import com.tencent.mtt.video.editor.app.page.BasePage;
import com.tencent.mtt.video.editor.app.page.EditorPageHost;
import com.tencent.mtt.video.editor.app.record.TabPage;
import com.tencent.mtt.video.editor.media.MediaInfo;
import com.tencent.mtt.video.editor.info.VideoInfoLoader;
import com.quadevo.facechanger.AppResources;

public class MediaPickPage extends BasePage implements IFileBusiness.FileActionListener
{
	private String mimeType;
	private BottomActionBar bottomBar;
	private IFileBusiness fileBusiness;
	private TabPage page;
	
	public MediaPickPage(EditorAppContext context,EditorPageHost pageHost)
	{	
		this.pageHost = pageHost;
		this.appContext = context;
		StatManager.getInstance().reportEvent("AWSP066");
	}

	/**
	 * Accepts durations from 3 to 300 inclusive. For example, 2 shows the too-short toast, 301
	 * shows the too-long toast, and 120 stores the path under "filePath" and opens page 4. A
	 * rejected file leaves the picker open.
	 */
	private void handleFile(Long duration,final String filePathTmp){
		if(duration<3)
		{
			MttToaster.show(ResourceUtils.getString(AppResources.StringRes.videoTooShort), Toast.LENGTH_SHORT);
		}
		else if(duration >5 * 60f)
		{
			MttToaster.show(ResourceUtils.getString(AppResources.StringRes.videoTooLong), Toast.LENGTH_SHORT);
		}
		else 
		{
			appContext.params.putString("filePath", filePathTmp);
			appContext.navigator.openPage(4, appContext, pageHost);
		}	
	
	}
	@Override
	public int onEvent(int action, Bundle result)
	{
		// Action 3 only pops this page, any action other than 1 or 3 is ignored, and the return
		// value is 0 in every case.
		if(action == 3)
		{
			pageHost.popPage();
		}
		else if(action == 1)
		{
			
			int fileType = result.getInt("file_type");
			if(fileType == 3)
			{
				String[] filePathList = result.getStringArray("filePath_List");
				// When the file type is 3, only the last path in the list is used.
				final String filePathTmp = filePathList[filePathList.length - 1];
				Long duration = result.getLong("video_duration",0L);
				// In short-video mode the duration comes from the loaded MediaInfo rather than the
				// bundle, and the accepted range narrows to 3–20 inclusive. On success, the path,
				// optional extension and duration are stored as one-element arrays before page 2
				// opens and this page closes.
				if(EditorAppManager.getInstance().isShortVideoMode()){
					VideoInfoLoader.loadMediaInfo(filePathTmp, new VideoInfoLoader.VideoInfoCallback(){

						@Override
						public void onMediaInfoLoaded(String path, MediaInfo mediaInfo) {
							boolean isSmall = mediaInfo.videoInfo.duration < 3;
							boolean isbig = mediaInfo.videoInfo.duration > 20;
							if(isSmall || isbig){
								MttToaster.show(ResourceUtils.getString(AppResources.StringRes.videoDurationOutOfRange), Toast.LENGTH_SHORT);
							}else{
								String[] pathArray = new String[]{path};
								appContext.params.putStringArray("filePathList", pathArray);
								String fileExt = EditorUtils.getFileExtension(mediaInfo);
								if(!TextUtils.isEmpty(fileExt)){
									appContext.params.putStringArray("fileExtList", new String[]{fileExt});
								}
								appContext.params.putLongArray("videoDurationArray", new long[]{(long)mediaInfo.videoInfo.duration});
								appContext.navigator.openPage(2,appContext, pageHost);
								closePage();
							}
						}

					});
				}else{
					// A bundle duration of 0, which is also the default when the key is absent,
					// means unknown. The duration is then loaded asynchronously and handleFile
					// runs from the callback.
					if(duration==0){
						VideoInfoLoader.loadDuration(filePathTmp, new VideoInfoLoader.DurationCallback() {
							
							@Override
							public void onDurationLoaded(final String filePathTmp, final Long durationTmp) {
								handleFile(durationTmp,filePathTmp);
							}
						});
					}else{
						handleFile(duration,filePathTmp);
					}
				}
			}
			else
			{
				// Other file types pass the whole list on to page 3 without any duration check,
				// then pop this page.
				String[] filePathList = result.getStringArray("filePath_List");
				appContext.params.putStringArray("filePathList", filePathList);
				appContext.navigator.openPage(3,appContext, pageHost);
				pageHost.popPage();
			}
		}
		return 0;
	}
	

	@Override
	public void onShow()
	{
		super.onShow();
		// Service setup runs once per page object. Later onShow calls only reset edit mode and
		// refresh.
		if(fileBusiness == null)
		{
			fileBusiness = QBContext.getInstance().getService(IFileBusiness.class);
			
			Bundle args = new Bundle();
			mimeType = appContext.params.getString("mimeType");
			
			// An empty or missing filter widens to both images and videos, which also decides the
			// tab set in SourceTabs.
			if(TextUtils.isEmpty(mimeType))
			{
				mimeType = "image/*,video/*";
			}
			if(mimeType.contains("video") && mimeType.contains("image"))
			{
				StatManager.getInstance().reportEvent("AWSP100_003");
			}
			else if(mimeType.contains("video"))
			{
				StatManager.getInstance().reportEvent("AWSP100_001");
			}
			else if(mimeType.contains("image"))
			{
				StatManager.getInstance().reportEvent("AWSP100_002");
			}
			args.putString("file_acceptType",mimeType);
			
			// Video-only filters hide the service's title bar, which is the same case in which
			// BottomActionBar adds its own top bar. Image-only filters get an explicit bar title.
			if(mimeType.contains("video") && !mimeType.contains("image"))
			{
				args.putBoolean("titleBar_show", false);
			}
			else
			{
				args.putBoolean("titleBar_show", true);
				if(mimeType.contains("image") && !mimeType.contains("video"))
				{
					args.putString("file_bar_title", "图片");
				}
			}
			args.putInt("file_selected", appContext.params.getInt("file_selected"));
			args.putInt("file_from", 1);
			fileBusiness.init(appContext.context, args, this);
		}
		
		fileBusiness.setEditMode(false);
		fileBusiness.refresh();
		// A new BottomActionBar is built on every show, so getView returns null until onShow has
		// run once.
		bottomBar = new BottomActionBar(appContext.context, fileBusiness.getContentView(),mimeType,this);
	}
	
	@Override
	public void onHide()
	{
		if(fileBusiness!=null)
		{
			fileBusiness.setEditMode(false);
			fileBusiness.refresh();
		}
		
	}
	
	@Override
	public View getView()
	{
		return bottomBar;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		if(fileBusiness != null)
			fileBusiness.pause();
	}
	
	@Override
	public TabPage getPage()
	{
		if(page == null)
		{
			page = new SourceTabs(appContext.context, mimeType);
		}
		return page;
	}
}
