package com.tencent.mtt.external.story.share;

import android.content.Context;

import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

/**
 * One step of the story share flow. StoryController injects the fields, then calls start and then
 * execute. parent is the next step: a finished step passes it to controller.show, usually after
 * setting its path.
 */
public abstract class StoryAction {
    protected Context context;
    protected StoryController controller;
    protected StoryAction parent;
    protected StoryController.ControllerListener listener;
    protected StoryController.StoryHost host;
    protected QBFrameLayout frame;

    protected String path;

    protected boolean destroyed = false;

    public abstract void start();

    public abstract void execute();

    public abstract boolean handleBack();

    public void setContext(Context cxt) {
        context = cxt;
    }

    public void setParent(StoryAction parent) {
        this.parent = parent;
    }

    public void setListener(StoryController.ControllerListener listener) {
        this.listener = listener;
    }

    public void setHost(StoryController.StoryHost host) {
        this.host = host;
    }

    public void setController(StoryController controller) {
        this.controller = controller;
    }

    public void setFrame(QBFrameLayout frame) {
        this.frame = frame;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Clears parent, listener and host and marks the step destroyed. Late callbacks check
     * destroyed. context, controller and frame are kept.
     */
    public void release() {
        parent = null;
        destroyed = true;
        listener = null;
        host = null;
    }
}
