/*
 * Loads the default music material and the default prop for a shoot session and reports them once
 * both are settled. MaterialManager pushes a request into onMaterialRequested, which uses cached
 * files where they exist or starts download tasks whose success and failure callbacks come back
 * here. A shared loadState counter records which items were requested, and the musicReady and
 * propReady flags record which have finished. notifyIfReady combines these to tell the view and
 * the callback, and to pick a toast. prepare should set the path and preset-prop flag before
 * requests arrive, and release unregisters from the singleton.
 */
package com.tencent.mtt.video.editor.app.shoot;

import android.text.TextUtils;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.video.editor.app.material.LoadedMaterial;
import com.tencent.mtt.video.editor.app.material.MaterialDownloadTask;
import com.tencent.mtt.video.editor.app.material.MaterialFiles;
import com.tencent.mtt.video.editor.app.material.MaterialItem;
import com.tencent.mtt.video.editor.app.prop.PropDownloadTask;
import com.tencent.mtt.video.editor.app.prop.PropItem;
import com.tencent.mtt.video.editor.app.prop.PropUtils;
import com.tencent.mtt.video.editor.app.jce.MTT.UGCVideoTalkWidgetIcon;
import com.tencent.mtt.video.editor.info.VideoInfoLoader;
import com.quadevo.facechanger.AppResources.StringRes;

import java.io.File;

/**
 * 默认素材加载器
 * 接收输入：默认配乐，默认道具
 */
public class MaterialLoadPresenter implements
        MaterialDownloadTask.DownloadListener,
        MaterialManager.Listener,
        PropDownloadTask.Listener {

    /**
     * Set by release. The request, music download and prop success callbacks check it and return
     * early.
     */
    private boolean released = false;
    /**
     * Acts as a small counter: +1 when a music material is requested and +2 when a preset prop is
     * requested, so 1 means music only, 2 prop only and 3 both. Failures subtract the same
     * amounts, so a failed music download in case 3 leaves 2.
     */
    private int loadState = 0;
    /**
     * The two ready flags mean "finished": they become true on failure as well as success, so the
     * wait ends either way.
     */
    private boolean musicReady = false;
    private boolean propReady = false;
    private LoadedMaterial loadedMaterial;
    private PropItem loadedProp;
    String materialPath;
    private boolean hasPresetProp;

    interface MaterialCallback {
        public void onMaterialLoaded(LoadedMaterial material, PropItem prop);
        public void onWidgetIconLoaded(UGCVideoTalkWidgetIcon icon);
    }

    MaterialLoadView ui;
    MaterialCallback callback;

    public MaterialLoadPresenter(MaterialLoadView ui, MaterialCallback callback) {
        super();
        this.ui = ui;
        this.callback = callback;
        MaterialManager.getInstance().addListener(this);
    }

    private void notifyIfReady() {
        // Waits only for the parts loadState says were requested. With loadState 1 the prop check
        // passes at once and only musicReady matters; with 2 only propReady matters; with 3 both
        // are needed.
        if ((propReady || loadState == 1) && (musicReady || loadState == 2)) {
            ui.onReady();
            if (loadedProp == null) {
                // Runs whenever no prop ended up loaded, whether none was requested or its
                // download failed, and passes the path stored by prepare.
                MaterialManager.getInstance().loadMaterial(materialPath);
            }
            if (callback != null) {
                callback.onMaterialLoaded(loadedMaterial, loadedProp);
            }

            if (isMaterialAvailable()) {
                String toast = null;
                // The toast follows what is still counted after failures, and any other value,
                // such as 0 after both downloads failed, shows an error instead. None of this runs
                // unless MaterialManager reports availability.
                if (loadState == 3) {
                    toast = "该话题已默认选择音乐和道具";
                } else if (loadState == 1) {
                    toast = ResourceUtils.getString(StringRes.defaultMusicToast) + "《" + loadedMaterial.name + "》";
                } else if (loadState == 2) {
                    toast = "该话题已默认选择道具 - " + loadedProp.name;
                } else {
                    ui.showError("默认素材加载失败");
                }

                if (!TextUtils.isEmpty(toast)) {
                    ui.showToast(toast);
                }
            }
        }
    }

    @Override
    public void onDownloadFailed(MaterialItem item, int id, String url, int indexInBatch) {
        if (released) {
            return;
        }

        // Undoes the +1 from onMaterialRequested, so notifyIfReady reports only the prop.
        loadState--;
        loadedMaterial = null;
        musicReady = true;
        notifyIfReady();
    }

    @Override
    public void onDownloadSucceeded(MaterialItem item, int id, String url, String path) {
        if (released) {
            return;
        }

        loadedMaterial = new LoadedMaterial();
        loadedMaterial.path = path;
        loadedMaterial.id = id;
        loadedMaterial.name = item.name;
        musicReady = true;
        notifyIfReady();
    }

    @Override
    public void onMaterialRequested(MaterialItem material, PropItem prop) {
        if (released) {
            return;
        }

        // A request with neither item changes no state and never reaches notifyIfReady.
        if (material == null && prop == null) {
            return;
        }

        if (material != null) {
            loadState++;
        }

        // A prop without hasPresetProp is still loaded below but not counted. For example, music
        // plus such a prop gives loadState 1, so readiness does not wait for the prop.
        if (prop != null && hasPresetProp) {
            loadState += 2;
        }

        if (material != null) {
            File f = MaterialFiles.getMaterialFile(ContextHolder.getAppContext(), material);
            // A file already on disk makes the music ready at once; otherwise it is downloaded to
            // that same file path, and the result arrives through onDownloadSucceeded or
            // onDownloadFailed.
            if (f.exists()) {
                musicReady = true;
                String path = f.getAbsolutePath();
                loadedMaterial = new LoadedMaterial();
                loadedMaterial.path = path;
                loadedMaterial.name = material.name;
                loadedMaterial.id = material.id;
                loadedMaterial.baseSize = material.baseSize;
            } else {
                String url = material.url;
                MaterialDownloadTask task = new MaterialDownloadTask(
                        material, material.id, url,
                        MaterialFiles.getMaterialFile(ContextHolder.getAppContext(), material).getAbsolutePath(), this);
                // The requested size scales the material dimensions by scale over baseSize; for
                // example, width 1080, scale 1 and baseSize 540 give 2160.
                task.setSize(material.width * material.scale / material.baseSize,
                        material.height * material.scale / material.baseSize);
                task.start();
            }
        }

        if (prop != null) {
            if (PropUtils.isPropDownloaded(ContextHolder.getAppContext(), prop)) {
                // Marks an already downloaded prop with state 2 and its local path, the same
                // fields onPropSucceeded sets after a download.
                prop.state = 2;
                prop.path = PropUtils.getPropPath(ContextHolder.getAppContext(), prop.id);
                loadedProp = prop;
                propReady = true;
            } else {
                PropDownloadTask task = new PropDownloadTask(
                        prop, -1, prop.id,
                        VideoInfoLoader.getPropDir(ContextHolder.getAppContext()), this);
                task.start();
            }
        }

        // This is the negation of notifyIfReady's test: while something counted is still loading,
        // a progress message is shown for the current loadState; if both came from disk, the
        // callbacks fire immediately.
        if ((!propReady && loadState != 1) || (!musicReady && loadState != 2)) {
            if (loadState == 3) {
                ui.showProgress("正在准备相关素材...");
            } else if (loadState == 1) {
                ui.showProgress("正在准备默认音乐...");
            } else if (loadState == 2) {
                ui.showProgress("正在准备默认道具...");
            }
        } else {
            notifyIfReady();
        }
    }

    @Override
    public void onPropFailed(PropItem item, int id, String url, int indexInBatch) {
        // Subtracts only when the prop was counted as preset, mirroring the +2 in
        // onMaterialRequested.
        if (hasPresetProp) {
            loadState -= 2;
        }
        propReady = true;
        loadedProp = null;
        notifyIfReady();
    }

    @Override
    public void onPropSucceeded(PropItem item, int id, String url, String path) {
        if (released) {
            return;
        }

        item.state = 2;
        item.path =  path;
        loadedProp = item;
        propReady = true;
        notifyIfReady();
    }

    @Override
    public void onWidgetIconLoaded(UGCVideoTalkWidgetIcon icon) {
        if (callback != null) {
            callback.onWidgetIconLoaded(icon);
        }
    }

    /**
     * Stores the path and flag that onMaterialRequested and notifyIfReady read later, and passes
     * the path to MaterialManager.
     */
    public void prepare(String material, boolean hasPresetProp) {
        this.materialPath = material;
        this.hasPresetProp = hasPresetProp;
        MaterialManager.getInstance().setMaterialPath(materialPath);
    }

    public void setSilent(boolean bSilent) {
        MaterialManager.getInstance().setSilent(bSilent);
    }

    public boolean isMaterialAvailable() {
        return MaterialManager.getInstance().isAvailable();
    }

    public void stop() {
        MaterialManager.getInstance().stop();
    }

    public void release() {
        // The flag is set before unregistering, so callbacks that arrive during or after removal
        // are ignored by the methods that check it.
        this.released = true;
        MaterialManager.getInstance().removeListener(this);
    }
 

}
