/*
 * Drives the story share flow as a chain of StoryAction steps linked through parent, keeping only
 * one step live in current. Each public entry builds a chain and passes its head to show. show
 * releases the old step, injects context, frame, listener, host and itself into the new one, then
 * calls start and execute. A step advances by calling show(parent) and ends the flow with
 * show(null), and canHandleBack forwards back presses to the live step.
 */
package com.tencent.mtt.external.story.share;

import android.content.Context;

import com.tencent.mtt.external.story.ui.StoryPage;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

public class StoryController {
    private Context context;
    private ControllerListener listener;
    private StoryHost host;
    private QBFrameLayout frame;

    /**
     * The only live step; releasing it clears its parent, host and listener.
     */
    private StoryAction current;

    public interface StoryHost {
        String getTitle();

        float getDuration();

        void finishPage();

        boolean interceptBack();

        String getThumbnailPath();

        void setUpdateListener(StoryPage.ProgressListener listener);

        void startFlow();
    }

    public interface ControllerListener {
        void onResult(String segResPath);

        void onCancel();

        void onDismiss();
    }

    public StoryController(Context context, QBFrameLayout frame, ControllerListener listener, StoryHost host) {
        this.context = context;
        this.frame = frame;
        this.listener = listener;
        this.host = host;
    }

    /**
     * Builds the chain login, then result in mode 0, then circle publish, then share with the
     * given type; for example, showQqShareMode runs ShareAction(8) last.
     */
    private void switchTo(int shareType) {
        closeCurrent();

        LoginAction loginAction = new LoginAction(1);
        ResultAction resultAction = new ResultAction(0);
        CircleVideoAction circleAction = new CircleVideoAction();
        ShareAction shareAction = new ShareAction(shareType);

        loginAction.setParent(resultAction);
        resultAction.setParent(circleAction);
        circleAction.setParent(shareAction);

        show(loginAction);
    }

    private void closeCurrent() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    public void showDefault() {
        switchTo(-1);
    }

    /**
     * Dependencies are injected before start, and start runs before execute, because steps read
     * host, frame and controller in both. execute may call show again, replacing current before
     * this call returns. A null action only closes the current step.
     */
    public void show(StoryAction action) {
        closeCurrent();

        current = action;
        if (current != null) {
            current.setListener(listener);
            current.setContext(context);
            current.setHost(host);
            current.setFrame(frame);
            current.setController(this);
            current.start();
            current.execute();
        }
    }

    public void showQqShareMode() {
        switchTo(8);
    }

    public void showWeChatShareMode() {
        switchTo(2);
    }

    public void showPlatformShareMode() {
        switchTo(64);
    }

    public void showOtherShareMode() {
        switchTo(512);
    }

    /**
     * Login followed by the user center, which opens a window and never calls show again.
     */
    public void showLoginPage() {
        LoginAction loginAction = new LoginAction(1);
        UserCenterAction userCenterAction = new UserCenterAction();
        loginAction.setParent(userCenterAction);

        show(loginAction);
    }

    public void showResultPage() {
        closeCurrent();
        // Mode 2 with no parent: on success the step calls show(null), and the flow ends after the
        // result.
        ResultAction resAction = new ResultAction(2);
        show(resAction);
    }


    public void showQqShareFlow() {
        // Result in mode 2 passes its output path to the intent step, which sends that file.
        ResultAction resAction = new ResultAction(2);
        ShareIntentAction actionQQ = new ShareIntentAction(8);

        resAction.setParent(actionQQ);

        show(resAction);
    }

    public void showWeChatShareFlow() {
        ResultAction resAction = new ResultAction(2);
        ShareIntentAction actionWx = new ShareIntentAction(2);

        resAction.setParent(actionWx);

        show(resAction);
    }

    public boolean canHandleBack() {
        boolean result = false;
        // With no live step, back is not handled.
        if (current != null) {
            result = current.handleBack();
        }
        return result;
    }
}
