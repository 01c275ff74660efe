package com.tencent.mtt.video.editor.app.plugin;

import com.tencent.mtt.video.browser.export.engine.IPluginPrepareListener;

/**
 * Something PluginLoader prepares before the editor runs. getPluginId, load and setListener are
 * the names PluginLoader calls them by.
 */
public interface PluginPreparable {

    String getUrl();

    void prepare(IPluginPrepareListener listener);

    void clearListener(IPluginPrepareListener listener);

    default String getPluginId() {
        return getUrl();
    }
}
