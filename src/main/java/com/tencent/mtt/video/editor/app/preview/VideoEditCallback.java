/*
 * Carries one compose run that outlives the page: release starts the compose with this object as
 * listener, and the compose callbacks are forwarded to each registered mission listener. Results
 * collect in the bundle given at construction; onComplete fills it with the output's path,
 * extension and duration, notifies the listeners and stops the editor. stopEditing ends a run that
 * is no longer wanted.
 */
package com.tencent.mtt.video.editor.app.preview;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mtt.browser.video.editor.facade.VideoMission;
import com.tencent.mtt.browser.video.editor.facade.IVideoMissionListener;
import com.tencent.mtt.browser.video.editor.facade.VideoMissionListener;
import com.tencent.mtt.video.editor.app.EditorUtils;
import com.tencent.mtt.video.editor.core.ComposeListener;
import com.tencent.mtt.video.editor.core.ComposeTask;
import com.tencent.mtt.video.editor.core.VideoEditor;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoEditCallback implements VideoMission, ComposeListener {

    private Bundle resultBundle;
    private VideoEditor videoEditor;
    /**
     * Listeners are only ever added, and each callback walks them in the order they were added.
     */
    private ArrayList<VideoMissionListener> listeners = null;

    public VideoEditCallback(VideoEditor editor, Bundle bundle) {
        videoEditor = editor;
        resultBundle = bundle;
        listeners = new ArrayList<>();
    }

    public void stopEditing() {
        // Cancel comes before stop, so the running compose ends before the editor is stopped.
        videoEditor.cancel();
        videoEditor.stop(false);
    }

    @Override
    public void onProgress(float progress) {
        Iterator<VideoMissionListener> i = listeners.iterator();
        while (i.hasNext()) {
            VideoMissionListener listener = i.next();
            // Compose progress arrives as a fraction and is passed on scaled by 100, so 0.42
            // becomes 42.
            listener.onProgress(this, 100.0f * progress);
        }
    }

    @Override
    public void onThumbnailReady(Bundle info) {
        // The thumbnail path is kept in the result bundle, and only listeners that are
        // IVideoMissionListener are told, with code 1 and the callback's own info bundle.
        resultBundle.putString("videoThumbnailPath", info.getString("videoThumbnailPath"));
        Iterator<VideoMissionListener> i = listeners.iterator();
        while (i.hasNext()) {
            VideoMissionListener listener = i.next();
            if (listener instanceof IVideoMissionListener) {
                ((IVideoMissionListener) listener).onMissionDataChanged(this, 1, info);
            }
        }
    }

    @Override
    public void onComplete(ComposeTask go) {
        resultBundle.putBoolean("isCut", go.type == 2);
        String[] filePathList = { go.outputPath };
        resultBundle.putStringArray("filePathList", filePathList);
        resultBundle.putStringArray("fileNeedDelete", filePathList);
        String extName = EditorUtils.getFileExt(go);
        if (!TextUtils.isEmpty(extName)) {
            String[] exts = { extName };
            resultBundle.putStringArray("fileExtList", exts);
        }
        // The duration stays 0 when the task has no media info.
        long[] durations = new long[1];
        if (go.mediaInfo != null) {
            durations[0] = (long)go.mediaInfo.info.duration;
        }
        resultBundle.putLongArray("videoDurationArray", durations);
        resultBundle.putString("videoBusinessId", "21");
        // Recycled after all its fields are read and before the listeners see the bundle, which by
        // then holds only the values taken from it.
        go.recycle();
        Iterator<VideoMissionListener> i = listeners.iterator();
        while (i.hasNext()) {
            VideoMissionListener listener = i.next();
            // Listeners get state code 4 along with the filled bundle.
            listener.onStateChanged(this, 4, resultBundle);
        }
        // The export is written: the editor the mission held is done with.
        videoEditor.stop(false);
    }

    @Override
    public void addListener(VideoMissionListener listener) {
        listeners.add(listener);
    }

    public void release() {
        // Despite its name this starts the compose, with this object receiving the progress,
        // thumbnail and completion callbacks.
        videoEditor.compose(this);
    }

    @Override
    public void onCancel() {
    }
}
