package com.tencent.mtt.video.editor.core;

import android.content.Context;

import com.tencent.mtt.mediamagic.bridge.GraphicsEngine;
import com.tencent.mtt.video.editor.compose.PlayerListener;
import com.tencent.mtt.video.editor.facerender.VideoEditorPlayer;
import com.tencent.mtt.video.editor.model.FilterInfo;
import com.tencent.mtt.video.editor.model.MediaInfo;

/** The preview player under the names the preview pages use. */
public class VideoEditor extends VideoEditorPlayer {
    public VideoEditor(Context context) {
        super(context);
    }

    public boolean prepare(GraphicsEngine engine, ComposeTask editData, EditorListener listener) {
        return start(engine, editData, new PlayerListener.Bridge(listener));
    }

    /** filter is a FilterInfo (the preview pages build their filter list of them). */
    public void setFilter(MediaInfo filter) {
        setFilter((FilterInfo) filter);
    }

    public ComposeTask getEditData() {
        return getProject();
    }

    /** Exports the edit; the page's EditorListener hears it. */
    public void compose() {
        compose(null);
    }

    public void compose(ComposeListener listener) {
        setExportListener(listener);
    }
}
