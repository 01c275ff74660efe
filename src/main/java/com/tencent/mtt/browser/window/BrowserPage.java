/*
 * Sets the contract a window keeps with each page in its stack. Only the view, URL, title,
 * loading, client binding, the two activation steps, the two deactivation steps, reload and
 * destroy must be written by a page; every other member answers as if the capability were absent.
 * BrowserPage2 calls preActive then active when a page comes to front while the window is active,
 * preDeactive then deactive when it leaves, and destroy once it drops out of the stack. A page
 * overrides only what it really supports; HtmlPage, for example, overrides history, reload and
 * can.
 */
package com.tencent.mtt.browser.window;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.browser.setting.skin.SkinChangeListener;
import com.tencent.mtt.browser.bra.addressbar.AddressBarDataSource;
import com.tencent.mtt.browser.share.facade.ShareBundle;
import com.tencent.smtt.export.internal.interfaces.IX5WebView;

/**
 * One page shown in a window: a native page, its placeholder, or a web page ({@link HtmlPage}).
 * The default answers are those of a page without web content: no history, no selection, no
 * snapshot, nothing to share.
 */
public interface BrowserPage {
    /**
     * The default isPage answers false for both values, so only a page that overrides it claims a
     * type.
     */
    enum PageType { NATIVE, HTML }

    /**
     * Tells the snapshot methods which of width and height to fit; the defaults here ignore it.
     */
    enum SnapshotMode { RESPECT_WIDTH, RESPECT_HEIGHT, RESPECT_BOTH }

    /** Waits for a snapshot that a page draws into a given bitmap. */
    interface SnapshotCallback {
    }

    /**
     * BrowserPage2 removes the view returned here when the page leaves the front, so returning a
     * different view later would leave the first one attached.
     */
    View getPageView();

    String getUrl();

    /**
     * Copied into the window's title each time the page is shown.
     */
    String getPageTitle();

    void loadUrl(String url);

    /**
     * Rebinds the window the page reports to; HtmlPage sends onReceivedTitle to whichever client
     * is set last.
     */
    void setWebViewClient(BrowserWebViewClient client);

    /**
     * Always followed at once by active, and preDeactive by deactive; BrowserPage2 calls these
     * pairs only while the window itself is active.
     */
    void preActive();

    void active();

    void preDeactive();

    void deactive();

    void reload();

    default boolean isHomePage() {
        return false;
    }

    default void onImageLoadConfigChanged() {
    }

    default void onSkinChanged() {
    }

    default void playAudio() {
    }

    default void pauseAudio() {
    }

    /**
     * Called when the page drops out of its window's stack (replaced, popped, pruned or cleared);
     * the page is not used again after.
     */
    void destroy();

    default void stopLoading() {
    }

    default void onTitleHeightChanged(int height) {
    }

    /**
     * False by default even for a page on screen; HtmlPage keeps its own flag.
     */
    default boolean isActive() {
        return false;
    }

    default void restoreState(String url, Bundle state) {
    }

    /**
     * Every snapshot default yields null or draws nothing, which callers must treat as no
     * snapshot.
     */
    default Picture snapshotVisible(int width, int height, SnapshotMode mode, int options) {
        return null;
    }

    default Picture snapshotWholePage(int width, int height, SnapshotMode mode, int options) {
        return null;
    }

    default Bitmap snapshotVisibleUsingBitmap(int width, int height, SnapshotMode mode, int options) {
        return null;
    }

    default void snapshotVisibleUsingBitmap(Bitmap target, SnapshotMode mode, int options) {
    }

    default Bitmap snapshotWholePageUsingBitmap(int width, int height, SnapshotMode mode, int options) {
        return null;
    }

    /** Told before the page is drawn into a snapshot. */
    default void beginSnapshot() {
    }

    /** Told after the page was drawn into a snapshot. */
    default void endSnapshot() {
    }

    default void onTrimMemory(int level) {
    }

    default void pruneMemory() {
    }

    default int getWebviewScrollY() {
        return 0;
    }

    default void onStart() {
    }

    default void onStop() {
    }

    default boolean isSelectMode() {
        return false;
    }

    default void removeSelectionView() {
    }

    default WindowTypes.InstType getInstType() {
        return WindowTypes.InstType.DEFAULT_MULTI;
    }

    default void onWebColorChanged() {
    }

    default boolean canHandleUrl(String url) {
        return false;
    }

    default boolean pageUp(boolean smooth) {
        return false;
    }

    default boolean pageDown(boolean smooth) {
        return false;
    }

    default void forward() {
    }

    /**
     * BrowserPage2.internalBack calls back only after canGoBack returns true, so a page with its
     * own history must override both.
     */
    default void back(boolean backToInterceptor) {
    }

    default boolean canGoBack() {
        return false;
    }

    default boolean canGoForward() {
        return false;
    }

    default String getRestoreUrl() {
        return null;
    }

    default boolean isPage(PageType type) {
        return false;
    }

    default void clearBackForwardListFromCur() {
    }

    /**
     * Capability query by integer code; the default refuses every code.
     */
    default boolean can(int code) {
        return false;
    }

    default boolean isSwitchSkinByMyself() {
        return false;
    }

    default void setSkinChangeListener(SkinChangeListener listener) {
    }

    default ShareBundle getShareBundle() {
        return null;
    }

    default void refreshSkin() {
    }

    default AddressBarDataSource getAddressBarDataSource() {
        return null;
    }

    /**
     * The default ignores the wrapper, so getWrapperView then stays null.
     */
    default void addWrapperView(ViewGroup root, FrameLayout.LayoutParams params) {
    }

    default ViewGroup getWrapperView() {
        return null;
    }

    default String getContentUrl() {
        return null;
    }

    default void actionHome(byte byHoverAddressBar) {
    }

    /**
     * Null for any page without a web core, so callers check before use.
     */
    default IX5WebView getIX5WebView() {
        return null;
    }
}
