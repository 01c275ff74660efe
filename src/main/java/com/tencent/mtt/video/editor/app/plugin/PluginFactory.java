package com.tencent.mtt.video.editor.app.plugin;

import android.app.Application;

import com.tencent.mtt.video.browser.export.engine.IPluginPrepareListener;

/** Makes the plugin the face editor needs: the face/graphics engine, which is bundled with the app. */
public class PluginFactory {

    public static final String ENGINE_ID = "com.tencent.mtt.mediamagic";

    public static PluginPreparable createPlugin(Application app) {
        return new EnginePlugin();
    }

    /** The bundled engine needs no download, so it reports prepared as soon as it is asked. */
    static class EnginePlugin implements PluginPreparable {

        @Override
        public String getUrl() {
            return ENGINE_ID;
        }

        @Override
        public void prepare(IPluginPrepareListener listener) {
            listener.onPluginPrepareStart(ENGINE_ID);
            listener.onPluginPrepareFinished(ENGINE_ID, null, 0, 0, null);
        }

        @Override
        public void clearListener(IPluginPrepareListener listener) {
        }
    }
}
