/*
 * Holds each window as a full-size child and leaves only the one passed to showPage visible; that
 * window is activated, and the one shown before is deactivated. Pause, resume and the Controller's
 * host resume and stop hooks act on the current window only. The Controller gathers the frame's
 * rules and switch hooks, most of them empty; onPageSwitched passes the window on to the
 * FrameCallback set by setFrameCallback.
 */
package com.tencent.mtt.browser.window;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.base.stat.StatManager;

/** The view that holds the windows; only the current window is visible. */
public class PageFrame extends FrameLayout {

    /** Told when another window is brought to front. */
    public interface FrameCallback {
        void onPageShown(BrowserPage2 page);
    }

    /** The frame's rules for opening and switching windows. */
    public class Controller {
        private boolean locked;

        public void statOpenUrl(String url, String key) {
            // Only the key is recorded; the URL is not sent with the event.
            StatManager.getInstance().statEvent(key);
        }

        public byte getPageType(UrlRequest request) {
            // Every request gets page type 1, whatever it holds.
            return (byte) 1;
        }

        /** A window opened from another (type 18) goes right after it; others go last. */
        public boolean shouldAppend(UrlRequest request) {
            return request.windowType != 18;
        }

        public void updateLayout() {
            requestLayout();
        }

        public void onHostResume() {
            // Hidden windows are left as they are on host resume and stop.
            if (currentPage != null) {
                currentPage.active();
            }
        }

        public void onHostStop() {
            if (currentPage != null) {
                currentPage.deActive();
            }
        }

        public void onHostDestroy() {
        }

        public void onHostLowMemory() {
        }

        public boolean isLocked() {
            return locked;
        }

        public void setOffset(int left, int top) {
            // Moves the whole frame by translation, with no new layout pass.
            setTranslationX(left);
            setTranslationY(top);
        }

        public boolean handleTouchEvent(MotionEvent event) {
            return false;
        }

        /** A message names its window by id in arg1; -1 when it names none. */
        public int getPageIdForMessage(Message msg) {
            // Example: arg1 1005 names window 1005, while arg1 999, 0 or a null message give -1.
            return msg != null && msg.arg1 >= 1000 ? msg.arg1 : -1;
        }

        public void onPageSwitched(BrowserPage2 page, int index) {
            // With no callback set, the switch goes unreported.
            if (callback != null) {
                callback.onPageShown(page);
            }
        }

        public void onPageRemoved(BrowserPage2 page) {
        }

        public void onPageClosed(int pageId) {
        }

        public void flush() {
        }

        public void beforeSwitch() {
        }

        public void afterSwitch() {
        }
    }

    private final Controller controller = new Controller();
    private BrowserPage2 currentPage;
    private FrameCallback callback;

    public PageFrame(Context context) {
        super(context);
    }

    public Controller getController() {
        return controller;
    }

    public void setFrameCallback(FrameCallback callback) {
        this.callback = callback;
    }

    public void attachPage(BrowserPage2 page) {
        // A window that already has a parent, here or elsewhere, is not added again, since addView
        // throws for a view that has a parent.
        if (page.getParent() == null) {
            addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** Shows the window and hides the others; the window shown before is deactivated. */
    public void showPage(BrowserPage2 page) {
        attachPage(page);
        // Showing the window that is already current skips the deactivation but still calls active
        // on it again.
        if (currentPage != null && currentPage != page) {
            currentPage.deActive();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE rather than INVISIBLE, so hidden windows take no layout space.
            child.setVisibility(child == page ? View.VISIBLE : View.GONE);
        }
        currentPage = page;
        page.active();
    }

    public BrowserPage2 getCurrentPage() {
        return currentPage;
    }

    public void clearCurrentPage() {
        // Drops the reference only, without deactivating or detaching the window.
        currentPage = null;
    }

    public void onPageClosing(BrowserPage2 page) {
        // Deactivates only; the window stays a child, and stays current until another is shown or
        // clearCurrentPage runs.
        page.deActive();
    }

    public void onConfigChanged(int orientation, int uiMode, Activity activity) {
        requestLayout();
    }

    public void pause() {
        if (currentPage != null) {
            currentPage.deActive();
        }
    }

    public void resume() {
        if (currentPage != null) {
            currentPage.active();
        }
    }

    public void destroy() {
        // Children are detached without being deactivated or destroyed.
        currentPage = null;
        removeAllViews();
    }
}
