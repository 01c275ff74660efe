package com.tencent.mtt.video.editor.app.shoot;

import android.text.TextUtils;

import com.tencent.mtt.video.editor.app.jce.MTT.UGCVideoTalkWidgetIcon;
import com.tencent.mtt.video.editor.app.material.MaterialItem;
import com.tencent.mtt.video.editor.app.prop.PropItem;

import java.util.ArrayList;

/**
 * The topic's default material (music and prop) for the shoot page. Its listeners hear of the
 * items a topic asks for; the topic lookup is a server's and is not carried here.
 */
public class MaterialManager {
    public interface Listener {
        void onMaterialRequested(MaterialItem material, PropItem prop);

        void onWidgetIconLoaded(UGCVideoTalkWidgetIcon icon);
    }

    private static final MaterialManager INSTANCE = new MaterialManager();
    private final ArrayList<Listener> listeners = new ArrayList<>();
    private String materialPath;
    private boolean silent;

    public static MaterialManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(Listener l) {
        listeners.remove(l);
    }

    public void setMaterialPath(String path) {
        materialPath = path;
    }

    /** Takes path as the topic's material (the prop then comes with the music, if any). */
    public void loadMaterial(String path) {
        materialPath = path;
    }

    /** Whether the default music is played muted. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** Whether a topic material is set. */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(materialPath);
    }

    public void stop() {
        materialPath = null;
    }
}
