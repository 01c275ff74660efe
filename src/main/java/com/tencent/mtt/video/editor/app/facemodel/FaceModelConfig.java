package com.tencent.mtt.video.editor.app.facemodel;

import android.app.Application;
import android.content.Context;

import com.tencent.mtt.video.editor.app.plugin.PluginFactory;
import com.tencent.mtt.video.editor.app.plugin.PluginPreparable;

/** What the face model needs before it can be built: the engine plugin of the app. */
public class FaceModelConfig {
    final PluginPreparable plugin;

    private FaceModelConfig(PluginPreparable plugin) {
        this.plugin = plugin;
    }

    public static FaceModelConfig fromContext(Context context) {
        return new FaceModelConfig(PluginFactory.createPlugin((Application) context.getApplicationContext()));
    }
}
