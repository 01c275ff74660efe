package com.tencent.mtt.video.editor.app.page;

import com.tencent.mtt.video.editor.app.EditorAppContext;

/**
 * An editor page that knows its shared state and the stack it is shown in. The stack is one
 * object, kept under the name each page assigns (pageManager, pageController or pageHost);
 * closePage (also finish) takes this page off it.
 */
public abstract class BasePage extends AbstractPage {
    protected EditorAppContext appContext;
    protected EditorAppContext editorContext;
    protected PageManager pageManager;
    protected EditorPageHost pageController;
    protected EditorPageHost pageHost;

    /** The stack this page is in, under whichever name the page set. */
    protected EditorPageHost host() {
        if (pageHost != null) {
            return pageHost;
        }
        return pageController != null ? pageController : pageManager;
    }

    public void closePage() {
        EditorPageHost host = host();
        if (host != null) {
            host.popPage(this);
        }
    }
}
