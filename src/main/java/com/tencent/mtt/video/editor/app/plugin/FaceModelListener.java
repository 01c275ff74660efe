package com.tencent.mtt.video.editor.app.plugin;

/** Told when every plugin of a PluginLoader is prepared (0) or one failed (-1). */
public interface FaceModelListener {

    void onLoadingCompleted(int retCode);
}
