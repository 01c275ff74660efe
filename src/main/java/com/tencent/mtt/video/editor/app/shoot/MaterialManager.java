package com.tencent.mtt.video.editor.app.shoot;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.base.wup.WUPRequest;
import com.tencent.mtt.video.editor.app.jce.MTT.UGCVideoTalkWidgetIcon;
import com.tencent.mtt.video.editor.app.material.MaterialItem;
import com.tencent.mtt.video.editor.app.prop.PropItem;

import java.util.ArrayList;
import java.util.Map;

/**
 * The topic's default material (music and prop) for the shoot page. Setting a topic's material path
 * asks the material servant over WUP ("videotalk", "getTopicMaterial", argument "materialPath");
 * its listeners then hear, on the main thread, the music and prop the topic asks for and its
 * widget icon. An answer for a path no longer set is dropped.
 */
public class MaterialManager implements IWUPRequestCallBack {
    public interface Listener {
        void onMaterialRequested(MaterialItem material, PropItem prop);

        void onWidgetIconLoaded(UGCVideoTalkWidgetIcon icon);
    }

    private static final MaterialManager INSTANCE = new MaterialManager();
    private final ArrayList<Listener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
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

    /** Sets the topic's material and asks the server for its music and prop. */
    public void setMaterialPath(String path) {
        materialPath = path;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        WUPRequest request = new WUPRequest("videotalk", "getTopicMaterial");
        request.setClassLoader(MaterialManager.class.getClassLoader());
        request.put("materialPath", path);
        request.setBindObject(path);
        request.setRequestCallBack(this);
        WUPTaskProxy.send(request);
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

    @Override
    public void onWUPTaskSuccess(final WUPRequestBase request, WUPResponseBase response) {
        Integer ret = response.getReturnCode();
        if (ret == null || ret != 0) {
            return;
        }
        final MaterialItem material = toMaterial(response.get("music"));
        final PropItem prop = toProp(response.get("prop"));
        final Object icon = response.get("widgetIcon");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.equals((String) request.getBindObject(), materialPath)) {
                    return;
                }
                for (Listener l : new ArrayList<>(listeners)) {
                    l.onMaterialRequested(material, prop);
                    if (icon instanceof UGCVideoTalkWidgetIcon) {
                        l.onWidgetIconLoaded((UGCVideoTalkWidgetIcon) icon);
                    }
                }
            }
        });
    }

    @Override
    public void onWUPTaskFail(WUPRequestBase request) {
    }

    private static MaterialItem toMaterial(Object value) {
        if (!(value instanceof Map)) {
            return null;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        MaterialItem item = new MaterialItem();
        item.id = ((Number) map.get("id")).intValue();
        item.name = (String) map.get("name");
        item.url = (String) map.get("url");
        item.width = ((Number) map.get("width")).intValue();
        item.height = ((Number) map.get("height")).intValue();
        item.scale = ((Number) map.get("scale")).intValue();
        item.baseSize = ((Number) map.get("baseSize")).intValue();
        return item;
    }

    private static PropItem toProp(Object value) {
        if (!(value instanceof Map)) {
            return null;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        PropItem item = new PropItem();
        item.id = ((Number) map.get("id")).intValue();
        item.name = (String) map.get("name");
        item.url = (String) map.get("url");
        return item;
    }
}
