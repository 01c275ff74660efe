package com.tencent.mtt.video.editor.app.shoot;

import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.page.EditorPageHost;

/** The shooting page without the topic's default music and prop. */
public class PlainShootPage extends FaceSwapShootPage {
    public PlainShootPage(EditorAppContext appContext, EditorPageHost host) {
        super(appContext, host);
    }

    @Override
    boolean loadsMaterial() {
        return false;
    }
}
