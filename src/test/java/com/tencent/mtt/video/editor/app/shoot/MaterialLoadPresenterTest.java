package com.tencent.mtt.video.editor.app.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.tencent.mtt.video.editor.app.jce.MTT.UGCVideoTalkWidgetIcon;
import com.tencent.mtt.video.editor.app.material.LoadedMaterial;
import com.tencent.mtt.video.editor.app.material.MaterialFiles;
import com.tencent.mtt.video.editor.app.material.MaterialItem;
import com.tencent.mtt.video.editor.app.prop.PropItem;
import com.tencent.mtt.video.editor.app.prop.PropUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A topic's preset music and prop that are already on disk are ready at once, without a download. */
@RunWith(RobolectricTestRunner.class)
public class MaterialLoadPresenterTest {
    static class Screen implements MaterialLoadView, MaterialLoadPresenter.MaterialCallback {
        final List<String> shown = new ArrayList<>();
        LoadedMaterial material;
        PropItem prop;

        public void onReady() { shown.add("ready"); }
        public void showError(String message) { shown.add(message); }
        public void showToast(String message) { shown.add(message); }
        public void showProgress(String message) { shown.add(message); }
        public void onMaterialLoaded(LoadedMaterial material, PropItem prop) { this.material = material; this.prop = prop; }
        public void onWidgetIconLoaded(UGCVideoTalkWidgetIcon icon) { }
    }

    @Test
    public void musicAndPresetPropOnDiskAreReadyAtOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MaterialItem music = new MaterialItem();
        music.id = 7;
        music.name = "song";
        File musicFile = MaterialFiles.getMaterialFile(context, music);
        musicFile.createNewFile();
        PropItem prop = new PropItem();
        prop.id = 9;
        new File(PropUtils.getPropPath(context, 9)).createNewFile();

        Screen screen = new Screen();
        MaterialLoadPresenter presenter = new MaterialLoadPresenter(screen, screen);
        presenter.prepare("topic-1", true);
        try {
            presenter.onMaterialRequested(music, prop);
        } finally {
            presenter.release();
        }
        assertEquals(musicFile.getAbsolutePath(), screen.material.path);
        assertSame(prop, screen.prop);
        assertEquals(2, prop.state);
        assertEquals(List.of("ready", "该话题已默认选择音乐和道具"), screen.shown);
    }
}
