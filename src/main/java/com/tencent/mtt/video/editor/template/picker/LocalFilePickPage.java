/*
 * Embeds the file service's video browser under a title bar and opens the editor on a picked clip.
 * createBrowserView obtains and initialises the file service with this page as its callback.
 * onFileAction receives the selection and checks the clip's duration with VideoInfoLoader. For a
 * clip of 3 to 300 seconds it builds an editor page and hands it to the window host registered
 * through setWindow.
 */
package com.tencent.mtt.video.editor.template.picker;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.browser.file.facade.IFileBusiness;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.page.EditorPage;
import com.tencent.mtt.video.editor.app.page.EditorPageHost;
import com.tencent.mtt.video.editor.facemerge.EditorBasePage;
import com.tencent.mtt.video.editor.facemerge.EditorController;
import com.tencent.mtt.video.editor.facemerge.EditorPageFactory;
import com.tencent.mtt.video.editor.info.VideoInfoLoader;
import com.tencent.mtt.video.editor.media.MediaInfo;

import com.quadevo.facechanger.R;
import com.tencent.mtt.base.resource.ResourceUtils;

public class LocalFilePickPage extends EditorBasePage implements IFileBusiness.FileCallback {
    final Context context;
    private IFileBusiness fileBusiness;
    private FrameLayout container;
    private boolean pendingRebuild = false;

    public LocalFilePickPage(EditorAppContext appContext, Context context, EditorController editorInfo) {
        this.context = context;
        this.editorInfo = editorInfo;
        setupContainer(appContext);
    }

    private void setupContainer(EditorAppContext appContext) {
        // The single container is kept for the page's lifetime; only its child is swapped when the
        // browser view is rebuilt.
        this.container = new FrameLayout(this.context);
        TemplateTitleBar view = createBrowserView();
        this.container.removeAllViews();
        this.container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public int onFileAction(int state, Bundle data) {
        // Only state 1 with file_type 3 and exactly one non-empty path is handled; every other
        // action is ignored and the method still returns 0.
        if (state == 1) {
            int type = data.getInt("file_type");
            if (type == 3) {
                String[] paths = data.getStringArray("filePath_List");
                if (paths != null) {
                    int count = paths.length;
                    if (count == 1) {
                        String videoPath = paths[0];
                        if (!TextUtils.isEmpty(videoPath)) {
                            // Set before the asynchronous load, so the browser is rebuilt on the
                            // next onActive even if the clip is rejected.
                            pendingRebuild = true;
                            VideoInfoLoader.load(videoPath, new VideoInfoLoader.VideoInfoCallback() {
                                @Override
                                public void onLoaded(String url, MediaInfo mediaInfo) {
                                    // Bounds in seconds: 2.5 shows the too-short tip, 300.0 passes
                                    // because only values above 300 are rejected, and 300.5 shows
                                    // the too-long tip.
                                    if (mediaInfo.video.duration < 3.0f) {
                                        MttToaster.show(ResourceUtils.getString(R.string.face_changer_video_duration_min_tip), 0);
                                    } else if (mediaInfo.video.duration > 300.0f) {
                                        MttToaster.show(ResourceUtils.getString(R.string.face_changer_video_duration_max_tip), 0);
                                    } else {
                                        Bundle params = new Bundle();
                                        // The local path is passed under the remote-url key, with
                                        // the video id fixed to local.
                                        params.putString("key_remote_video_url", videoPath);
                                        params.putInt("key_color_type", 0);
                                        params.putString("key_video_id", "local");
                                        EditorPage page = EditorPageFactory.getInstance().createPage(context, params, pageContext);
                                        page.show();
                                        // The page is shown even when the window page is not a
                                        // host, in which case it is never added to one.
                                        if (editorInfo.windowPage instanceof EditorPageHost) {
                                            ((EditorPageHost) editorInfo.windowPage).addPage(page);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void setWindow(TempLayerWindow window) {
        this.window = window;
        // Registering the window with the controller is what makes it available as windowPage in
        // onFileAction.
        editorInfo.setWindowPage(window);
    }

    @Override
    public View getContentView() {
        return container;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (fileBusiness != null) {
            fileBusiness.release();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        // Recreating the browser view also releases and re-initialises the file service inside
        // createBrowserView.
        if (pendingRebuild) {
            TemplateTitleBar view = createBrowserView();
            this.container.removeAllViews();
            this.container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Runs on every activation, so the service leaves edit mode and resumes even when no
        // rebuild happened.
        if (fileBusiness != null) {
            fileBusiness.setEditMode(false);
            fileBusiness.resume();
        }
    }

    @Override
    public void onDeactive() {
        super.onDeactive();
    }

    TemplateTitleBar createBrowserView() {
        // Any previous service is released before a new one is fetched, so this field holds at
        // most one at a time.
        if (fileBusiness != null) {
            fileBusiness.release();
        }
        fileBusiness = QBContext.getInstance().getService(IFileBusiness.class);
        Bundle bundle = new Bundle();
        // Restricts the browser to video files and hides its own title and tool bars, since
        // TemplateTitleBar supplies the header.
        bundle.putString("file_acceptType", "video/*");
        bundle.putBoolean("titleBar_show", false);
        bundle.putBoolean("toolBar_show", false);
        bundle.putInt("file_selected", 0);
        bundle.putInt("file_from", 1);
        fileBusiness.init(this.context, bundle, this);
        fileBusiness.setEditMode(false);
        fileBusiness.resume();
        return new TemplateTitleBar(this.context, editorInfo, fileBusiness.getFileView());
    }
}
