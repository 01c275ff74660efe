/*
 * Preview page that exports in place: confirm starts a compose on the editor, and a loading dialog
 * covers the compose. When it finishes, the output's path, extension and duration go into the
 * shared extras before the next page opens and this one closes.
 */
package com.tencent.mtt.video.editor.app.preview;

import android.text.TextUtils;

import com.tencent.mtt.base.dialog.LoadingDialog;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.EditorUtils;
import com.tencent.mtt.video.editor.app.page.EditorPageHost;
import com.tencent.mtt.video.editor.core.ComposeTask;
import com.quadevo.facechanger.AppResources.StringRes;

public class ExportEditorPage extends BaseEditorPage {
    public ExportEditorPage(EditorAppContext context, EditorPageHost util) {
        super(context, util);
    }
    
    @Override
    public void onComposeStart() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        (this.loadingDialog = new LoadingDialog(this.editorContext.context)).setMessage(ResourceUtils.getString(StringRes.composingText));
        this.loadingDialog.show();
    }
    
    @Override
    public void onComposeFinish(ComposeTask go) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        // The extras are filled before openPage so the page it opens can read them; the same
        // one-element path array is stored as both the file list and the files to delete.
        this.editorContext.extras.putBoolean("isCut", go.type == 2);
        String[] filePathList = { go.outputPath };
        this.editorContext.extras.putStringArray("filePathList", filePathList);
        this.editorContext.extras.putStringArray("fileNeedDelete", filePathList);
        String extName = EditorUtils.getFileExt(go);
        if (!TextUtils.isEmpty(extName)) {
            String[] exts = { extName };
            this.editorContext.extras.putStringArray("fileExtList", exts);
        }
        // The duration stays 0 when the task carries no media info.
        long[] durations = new long[1];
        if (go.mediaInfo != null) {
            durations[0] = (long)go.mediaInfo.info.duration;
        }
        this.editorContext.extras.putLongArray("videoDurationArray", durations);
        this.editorContext.router.openPage(2, this.editorContext, this.pageController);
        // The task is recycled only after every field it supplies has been read.
        go.recycle();
        if (this.graphicsEngine != null) {
            // Any failure while clearing the cache is swallowed so the page still closes.
            try {
                this.graphicsEngine.clearCache();
            }
            catch (Throwable t) {}
        }
        this.closePage();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.videoEditor != null) {
            this.videoEditor.stop(true);
            this.videoEditor = null;
        }
    }
    
    @Override
    public void startEditing() {
        if (this.videoEditor != null) {
            this.videoEditor.compose();
        }
    }
}
