/*
 * Wraps one plugin load. load records the view and turns it off, then starts a PluginLoader with
 * this object as its callback; onLoadingCompleted turns that view back on and passes the code to
 * the listener. setConfig and setListener belong before load: load reads config at once, and the
 * callback reads listener when it arrives.
 */
package com.tencent.mtt.video.editor.app.facemodel;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.video.editor.app.plugin.FaceModelListener;
import com.tencent.mtt.video.editor.plugin.load.PluginLoader;

/**
 * Prepares what the config names through a {@link PluginLoader} and tells the listener the result
 * (0 when ready). The view waits disabled until then.
 */
public class FaceModelLoader implements FaceModelListener {
    private FaceModelListener listener;
    private FaceModelConfig config;
    private View view;

    public void setListener(FaceModelListener listener) {
        this.listener = listener;
    }

    public void setConfig(FaceModelConfig config) {
        this.config = config;
    }

    public void load(View view, Context context) {
        this.view = view;
        if (view != null) {
            view.setEnabled(false);
        }
        PluginLoader loader = new PluginLoader();
        loader.setCallback(this);
        // Without a config, the loader is started with no plugin added.
        if (config != null) {
            loader.addPlugin(config.plugin);
        }
        loader.start(null);
    }

    @Override
    public void onLoadingCompleted(int code) {
        if (view != null) {
            view.setEnabled(true);
        }
        if (listener != null) {
            listener.onLoadingCompleted(code);
        }
    }
}
