/*
 * Owns a PageContainer and one child EditorPage at a time, picking the child by tab number: 3
 * shooting, 2 pictures, 4 face change, anything else media picking. create() builds the container,
 * works out the first tab from the mime type in the context extras and the saved last tab, and
 * switches to it. Tab clicks come back from the container through onTabSelected, which switches
 * and saves the tab, and every lifecycle call is forwarded to the current child.
 */
package com.tencent.mtt.video.editor.app.record;

import android.view.View;

import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.page.BasePage;
import com.tencent.mtt.video.editor.app.page.EditorPage;
import com.tencent.mtt.video.editor.app.page.PageManager;
import com.tencent.mtt.video.editor.app.picker.MediaPickPage;
import com.tencent.mtt.video.editor.app.shoot.ShootPage;
import com.tencent.mtt.video.editor.facechange2.FaceChangePage;

/*
 * 带标签按钮的页面，按标签切换子页面
 */
public class TabbedRecordPage extends BasePage implements TabListener {
	EditorPage currentPage = null;
	PageContainer container = null;
	String mimeType = null;
	/**
	 * 0 matches no tab resolveInitialTab returns, so the first switchTab call always builds a
	 * page.
	 */
	int currentTab = 0;
	/**
	 * Sum set by resolveInitialTab: 1 for image, 2 for video, 3 for both, 0 for neither.
	 */
	int mediaType = 0;


	// page的属性赋值
	public TabbedRecordPage(EditorAppContext ctx, PageManager viewmanager, String initialmime) {
		super();
		this.appContext = ctx;
		this.pageManager = viewmanager;
		this.mimeType = initialmime;
		
	}
	
	private EditorPage createPage(int tab) {
		EditorPage page = null;
		if (tab == 3) {
			page = new ShootPage(appContext, pageManager);
		} else if (tab == 2) {
			page = new com.tencent.mtt.video.editor.app.picture.PicturePage(appContext, pageManager);
		}else if(tab == 4){
			page = new FaceChangePage(appContext, pageManager);
			StatManager.getInstance().recordEvent("AWSP117");
		}else {
			page = new MediaPickPage(appContext, pageManager);
		}
		return page;
	}
	
	// 切换到指定标签对应的页面
	private void switchTab(int tab) {
		// Choosing the tab already shown does nothing, so the page is not rebuilt.
		if (tab != currentTab) {
			currentTab = tab;
			if (currentPage != null)
				currentPage.destroy();
			if (tab == 3) {	
				reportVideoClicked();
			}
			
			if(tab == 2){	
				reportPicClicked();
			}
			if(tab == 4){
				reportFaceClicked();
			}
			
			currentPage = createPage(tab);
			
			// show() builds the page (create, then onShow) before getView() and getTabPage().
			currentPage.show();
			container.setContentView(currentPage.getView());
			// setPage must precede selectTab, because selectTab acts on whichever tab bar the
			// container currently holds.
			container.setPage(currentPage.getTabPage());
			container.selectTab(tab);
		}
	}

	/**
	 * Created once and reused across tab switches; create() calls this before switchTab, which
	 * needs the container.
	 */
	private void ensureContainer() {
		if (container == null) {
			container = new PageContainer(appContext.context);
			container.setListener(this);
			
		}
	}

	int resolveInitialTab(String mimeType) {
		int tab = 1;		
		StatManager.getInstance().recordEvent("AWSP063");
		// The argument is replaced by the extras value, so the result depends only on
		// appContext.extras and the saved tab.
		mimeType = appContext.extras.getString("mimeType");
		
		mediaType = 0;
		if (mimeType != null) {
			if (mimeType
					.contains("image")) // 针对浏览器只有照片的情况
				mediaType++;
			if (mimeType
					.contains("video")) // 针对浏览器只有视频的情况  
				mediaType = mediaType + 2;
		}

		switch (mediaType) {
		case 1: {
			StatManager.getInstance().recordEvent("AWSP064_002");
			int lastTab = com.tencent.mtt.settings.AppPreferences.getInstance().getInt(
					"video_record_last_tab_selected", 0);
			// Example: an image-only mime type with saved tab 3 or 4 opens tab 2, while a saved 0
			// or 1 keeps tab 1.
			if (lastTab != 0 && lastTab != 1) {
				tab = 2;
			}
			break;
		}
		case 2: {
			StatManager.getInstance().recordEvent("AWSP064_001");
			
			int lastTab = com.tencent.mtt.settings.AppPreferences.getInstance().getInt(
					"video_record_last_tab_selected", 0);
			if (lastTab != 0 && lastTab != 1) {
				tab = 3;
			}
			break;
		}
		// Both image and video, like neither, end with tab 1.
		case 3:
			StatManager.getInstance().recordEvent("AWSP064_003");
		default:
			break;
		}
		return tab;
	}

	@Override
	public void create() {

		ensureContainer();
		int tab = resolveInitialTab(mimeType);
		switchTab(tab);
	}

	@Override
	public void onTabSelected(int view_id) {
		switchTab(view_id);
		// When both media types are allowed the choice is not saved, so such a choice never
		// becomes the saved tab.
		if(mediaType!= 3)
			com.tencent.mtt.settings.AppPreferences.getInstance().setInt("video_record_last_tab_selected",
				view_id);
	}

	@Override
	public void onForeground() {
		if (currentPage != null)
			currentPage.onForeground();
	}

	@Override
	public void onBackground() {
		if (currentPage != null)
			currentPage.onBackground();
	}

	@Override
	public View getView() {
		return container;
	}

	@Override
	public void destroy() {
		// Only the child is destroyed; the container is left as it is.
		if (currentPage != null)
			currentPage.destroy();
	}

	@Override
	public boolean onBackPressed() {
		return currentPage != null ? currentPage.onBackPressed() : false;
	}

	@Override
	public void onResume() {
		if (currentPage != null)
			currentPage.onResume();
	}

	@Override
	public void onPause() {
		if (currentPage != null)
			currentPage.onPause();
	}

	@Override
	public void onStart() {
		if (currentPage != null)
			currentPage.onStart();
	}

	@Override
	public void onStop() {
		if (currentPage != null)
			currentPage.onStop();
	}

	@Override
	public void onActive() {
		if (currentPage != null)
			currentPage.onActive();
	}

	@Override
	public void onDeactive() {
		if (currentPage != null)
			currentPage.onDeactive();

	}
	 /**
	  * Flags written when entering tabs 2, 3 and 4; each only ever stores 1.
	  */
	 void reportPicClicked() {

        com.tencent.mtt.settings.AppPreferences.getInstance().setInt("video_record_pic_clicked", 1);

    }

    void reportVideoClicked() {
        com.tencent.mtt.settings.AppPreferences.getInstance().setInt("video_record_video_clicked", 1);
    }
    void reportFaceClicked() {
    	com.tencent.mtt.settings.AppPreferences.getInstance().setInt("video_change_face_clicked", 1);
    }

}
