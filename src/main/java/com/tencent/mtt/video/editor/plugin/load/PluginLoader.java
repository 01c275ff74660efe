/*
 * Tracks preparable plugins keyed by plugin id, starts them all at once and reports one outcome to
 * the FaceModelListener. Each plugin moves from not started to loading in loadPlugins, and to
 * prepared or failed when onPluginPrepareFinished arrives for it. After each finish the whole map
 * is checked. The first failure reports -1 and clears the map, and later finish events are
 * ignored; when every plugin is prepared, or none was added, 0 is reported.
 */
package com.tencent.mtt.video.editor.plugin.load;

import android.text.TextUtils;

import com.tencent.common.plugin.QBPluginItemInfo;
import com.tencent.mtt.video.browser.export.engine.IPluginPrepareListener;
import com.tencent.mtt.video.editor.app.plugin.FaceModelListener;
import com.tencent.mtt.video.editor.app.plugin.PluginPreparable;
import com.tencent.mtt.video.editor.util.PerfTimer;
import com.tencent.mtt.video.editor.facemerge.EditorController;

import java.util.HashMap;
import java.util.Map;

public class PluginLoader implements IPluginPrepareListener
{
    static class PluginState {
        // -1: not started, 1: loading, 0: prepared, 2: failed
        int state = -1;
        PluginPreparable plugin;
    }

    FaceModelListener callback = null;
    HashMap<String, PluginState> pluginStates = new HashMap<String, PluginState>();
    private boolean failed = false;
    private EditorController host = null;

    private void checkAllLoaded() {
        // all stays true only while each entry is prepared; the loop stops at the first failed
        // entry, so failed ends true if any plugin failed. With two plugins, one prepared and one
        // still loading, neither outcome is reported.
        boolean all = true;
        for (Map.Entry<String, PluginState> entry : pluginStates.entrySet()) {
            all = all && entry.getValue().state == 0;
            failed = entry.getValue().state == 2;
            if (failed) break;
        }
        if (failed || all) {
            if (failed) {
                if (callback != null)
                    callback.onLoadingCompleted(-1);
                // Clearing the map after a failure means later lookups find nothing, which the
                // failed check in onPluginPrepareFinished guards against.
                pluginStates.clear();
            } else {
                if (callback != null)
                    callback.onLoadingCompleted(0);
            }
        }
    }

    public void onLoadingStarted() { }

    @Override
    public void onPluginDownloadStart(String pluginName, int size) { }

    @Override
    public void onPluginDownloadProgress(String pluginName, int progress, int size) {
        if (TextUtils.equals(pluginName, "video_download")) {

        }
    }

    @Override
    public void onPluginPrepareStart(String pluginName) { }

    @Override
    public void onPluginPrepareFinished(String pluginName, QBPluginItemInfo pluginItemInfo, int ret, int retCode, Throwable throwable) {
        if (failed) return;
        // The finish event's plugin name must match the id the plugin was added under.
        PluginState state = pluginStates.get(pluginName);
        if (ret != 0) {
            state.state = 2;
        } else {
            state.state = 0;
        }
        // Detaches this loader from the plugin once its result is recorded.
        state.plugin.clearListener(this);
        checkAllLoaded();
    }

    public void onProgress(int progress) {
    }

    private void loadPlugins() {
        // With no plugins added, completion is reported at once as success.
        if (pluginStates.size() <= 0) {
            if (callback != null) {
                PerfTimer.mark("插件加载完成");
                callback.onLoadingCompleted(0);
            }
            return;
        }

        for (Map.Entry<String, PluginState> entry : pluginStates.entrySet()) {
            PerfTimer.mark("加载插件" + entry.getValue().plugin.getPluginId());
            // Every plugin is marked loading before its prepare call, so a synchronous finish
            // still finds its entry.
            entry.getValue().state = 1;
            entry.getValue().plugin.prepare(this);
        }
    }

    public void addPlugin(PluginPreparable plugin) {
        // A second plugin with the same id is ignored; the first one added is kept.
        if (pluginStates.get(plugin.getPluginId()) == null) {
            PluginState state = new PluginState();
            state.plugin = plugin;
            pluginStates.put(plugin.getPluginId(), state);
        }
    }

    public void setCallback(FaceModelListener listener) {
        callback = listener;
    }

    /**
     * Call after addPlugin and setCallback, since loading starts immediately.
     */
    public void start(EditorController host){
        this.host = host;

        onStarted();
        loadPlugins();
    }

    protected void onStarted() {

    }
}
