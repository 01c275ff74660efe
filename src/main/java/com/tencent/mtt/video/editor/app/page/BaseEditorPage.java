package com.tencent.mtt.video.editor.app.page;

/** An editor page that can be left for another screen: exit closes it unless a page does more. */
public abstract class BaseEditorPage extends BasePage {
    public void exit() {
        closePage();
    }
}
