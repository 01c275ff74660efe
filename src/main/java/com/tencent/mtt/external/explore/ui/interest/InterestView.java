/*
 * Builds a full-screen page for finding people of interest: a feed fills the background, with a
 * centered loading spinner, a header with back button and title, a search box with a tappable
 * icon, a fading tip line under it, and a footer image and refresh button at the bottom. A search,
 * started from keyboard submit or from the icon, goes through requestSearch to ExploreManager. A
 * matching success is forwarded to the SearchListener, and a matching failure becomes a tip
 * through onRequestFinished. The querying flag blocks repeat submits until a reply, empty input,
 * no network or onHidden clears it. The constructor registers with the input method monitor, and
 * onDestroy removes that listener.
 */
package com.tencent.mtt.external.explore.ui.interest;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.common.http.Apn;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.browser.inputmethod.facade.IInputMethodStatusMonitor;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.external.explore.common.ExploreManager;
import com.tencent.mtt.external.explore.facade.ExploreListener;
import com.tencent.mtt.external.explore.ui.base.SearchBarListener;
import com.tencent.mtt.external.explore.ui.page.SearchListener;
import com.tencent.mtt.external.explore.ui.widget.FeedView;
import com.tencent.mtt.external.explore.ui.widget.SearchInputView;
import com.tencent.mtt.external.explore.utils.ViewUtils;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewAnimator;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewHelper;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLoadingView;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;
import com.quadevo.facechanger.AppResources;
import app.regions.SettingResIds;
import app.regions.ToolbarResIds;

/**
 * 发现感兴趣的人
 */
public class InterestView extends QBRelativeLayout implements View.OnClickListener, IInputMethodStatusMonitor.Listener, SearchBarListener {

    private static final int spacingSmall = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.spacingSmall);

    /**
     * These pixel sizes are resolved once, when the class is loaded, and are shared by every
     * instance.
     */
    private static final int topBarHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.topBarHeight);
    private static final int iconPaddingRight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.iconPaddingRight);
    private static final int iconPaddingLeft = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.iconPaddingLeft);
    // 左右边距
    private static final int sideMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.sideMargin);
    // 搜索框高度
    private static final int searchBoxHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.searchBoxHeight);
    private static final int refreshButtonHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.refreshButtonHeight);
    private static final int refreshButtonWidth = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.refreshButtonWidth);

    QBFrameLayout headerLayout;
    private QBImageView backButton;
    private QBTextView titleText;

    QBFrameLayout searchContainer;
    private SearchInputView searchBox;

    private QBImageView searchIcon;
    QBTextView tipText;

    private QBTextView refreshButton;
    private FeedView contentView;

    private QBLoadingView loadingView;
    private QBImageView footerImage;

    private SearchListener callback;
    /**
     * Guards show and hide so that each runs its body only when the state actually changes.
     */
    private boolean shown = false;
    /**
     * True while a fade-in of tipText is running; during that time showTip only swaps the text
     * instead of restarting the fade.
     */
    private boolean tipAnimating = false;
    /**
     * Set when a submit starts and cleared by empty input, no network, a matching success or
     * failure reply, or onHidden; while it is set, onSearchSubmit returns at once.
     */
    private boolean querying = false;
    /**
     * Takes the search box height, so the icon's tap area is square; the same value is the input's
     * right margin, so typed text stops before the icon.
     */
    private int searchIconWidth = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.searchBoxHeight);
    /**
     * Wall-clock time in milliseconds of the last accepted refresh click, used by the 500 ms
     * debounce in onClick.
     */
    private long lastRefreshClickTime = 0;

    public InterestView(Context context, SearchListener listener) {
        super(context);
        // ViewGroups skip their own drawing by default; clearing that flag lets this layout's
        // onDraw run.
        setWillNotDraw(false);

        callback = listener;

        // Besides building the children, initViews also starts the loading spinner.
        initViews();

        // 监听输入法状态
        IInputMethodStatusMonitor monitor = QBContext.getInstance().getService(IInputMethodStatusMonitor.class);
        // If the service is absent, no input method updates are received; onDestroy looks the
        // service up the same way to remove the listener.
        if (monitor != null) {
            monitor.addStatusListener(this);
        }
    }

    /**
     * Takes a string already prefixed with "query=", and the same string is the key matched
     * against the url each reply carries, so replies for any other query are dropped. With no
     * network it sends nothing, clears querying and shows a network-unavailable toast.
     */
    private void requestSearch(final String query) {
        if (Apn.isNetworkAvailable()) {
            StatManager.getInstance().reportAction("BWTSZ_6_3");
            showTip(ResourceUtils.getString(AppResources.StringRes.searchingTip));
            ExploreManager.getInstance().request(query, "", new ExploreListener() {
                @Override
                public void onFailure(final String url, final int result) {
                    // A failure for another query is ignored. A matching failure is reported, then
                    // handed to onRequestFinished on the main thread, because that method changes
                    // views.
                    if (url == null || !query.equals(url)) {
                        return;
                    }
                    StatManager.getInstance().reportAction("BWTSZ_6_5");
                    BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            onRequestFinished(result);
                        }
                    });
                }

                @Override
                public void onSuccess(String url, Object response) {
                    // Only a matching reply clears querying and forwards the result to the
                    // SearchListener with source 9 and result 3; the success stat below is
                    // reported for every reply, whether it matches or not.
                    if (url != null && query.equals(url)) {
                        querying = false;
                        notifyCallback(9, 3, url, true, true);
                    }
                    StatManager.getInstance().reportAction("BWTSZ_6_4");
                }
            });
        } else {
            querying = false;
            MttToaster.show("网络不可用，请稍后再试", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Children are added in drawing order, with the feed first so that every later view sits on
     * top of it. Relative rules refer to numeric ids: the search box sits below id 4 (the header)
     * and the tip below id 5 (the search container), so these ids must stay unique. onClick relies
     * on ids 1, 3 and 8.
     */
    private void initViews() {
        contentView = new FeedView(getContext(), this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentView, params);

        loadingView = new QBLoadingView(getContext(), ResourceUtils.getColor(ToolbarResIds.toolbarIcon05));
        params = new LayoutParams(QBLoadingView.SIZE, QBLoadingView.SIZE);
        params.addRule(CENTER_IN_PARENT);
        addView(loadingView, params);

        //头部导航栏
        headerLayout = new QBFrameLayout(getContext());
        headerLayout.setId(4);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, topBarHeight);
        params.addRule(ALIGN_PARENT_TOP);
        addView(headerLayout, params);

        backButton = new QBImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        backButton.setImageIdsWithPressed(SettingResIds.settingIcon32, AppResources.ColorRes2.backIconColor, 0, ToolbarResIds.toolbarIcon56);
        backButton.setOnClickListener(this);
        backButton.setId(1);
        backButton.setPadding(iconPaddingLeft, 0, iconPaddingRight, 0);
        headerLayout.addView(backButton, layoutParams);

        titleText = new QBTextView(getContext());
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        titleText.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.titleTextColor));
        titleText.setTextSizePx(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.titleTextSize));
        titleText.setText(ResourceUtils.getString(AppResources.StringRes.interestTitle));
        headerLayout.addView(titleText, layoutParams);

        searchContainer = new QBFrameLayout(getContext());
        searchContainer.setBackgroundIds(AppResources.DrawableRes2.searchBoxBackground, 0);
        searchContainer.setId(5);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, searchBoxHeight);
        params.addRule(BELOW, 4);
        params.leftMargin = sideMargin;
        params.rightMargin = sideMargin;
        params.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.searchBoxTopMargin);
        addView(searchContainer, params);

        tipText = new QBTextView(getContext());
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, 5);
        params.addRule(CENTER_HORIZONTAL);
        params.topMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.tipTopMargin);
        tipText.setGravity(Gravity.CENTER);
        tipText.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.tipTextColor));
        tipText.setTextSizePx(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.contentTextSize));
        addView(tipText, params);
        // The tip starts hidden, and showTip makes it visible as its fade begins.
        ViewUtils.setVisibility(tipText, View.GONE);

        searchBox = new SearchInputView(getContext());
        searchBox.setId(6);
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = searchIconWidth;
        searchContainer.addView(searchBox, layoutParams);
        searchBox.setListener(this);

        QBFrameLayout searchIconContainer = new QBFrameLayout(getContext());
        searchIconContainer.setId(3);
        // The container, not the icon, takes the click, so the whole square area at the right edge
        // responds; it reaches onClick as id 3.
        searchIconContainer.setOnClickListener(this);
        layoutParams = new FrameLayout.LayoutParams(searchIconWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT;
        searchContainer.addView(searchIconContainer, layoutParams);

        searchIcon = new QBImageView(getContext());
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        searchIcon.setImageIds(SettingResIds.settingIcon08, AppResources.ColorRes2.searchIconColor);
        searchIcon.setFocusable(true);
        searchIconContainer.addView(searchIcon, layoutParams);

        footerImage = new QBImageView(getContext());
        footerImage.setId(7);
        footerImage.setImageIds(AppResources.DrawableRes2.footerImage, 0);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The footer and the refresh button both anchor to the bottom center and are kept apart
        // only by their bottom margins; the button is added later, so it draws on top where they
        // overlap.
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.footerBottomMargin);
        addView(footerImage, params);

        refreshButton = new QBTextView(getContext());
        refreshButton.setId(8);
        params = new LayoutParams(refreshButtonWidth, refreshButtonHeight);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.refreshButtonBottomMargin);
        refreshButton.setGravity(Gravity.CENTER);
        refreshButton.setBackgroundIdsWithPressed(AppResources.DrawableRes2.refreshButtonBackground, QBViewResourceManager.NONE,
                AppResources.DrawableRes2.refreshButtonBackgroundPressed, QBViewResourceManager.NONE);
        refreshButton.setTextColorId(AppResources.ColorRes2.refreshButtonTextColor);
        refreshButton.setTextSizePx(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.contentTextSize));
        refreshButton.setText("换一组");
        refreshButton.setOnClickListener(this);
        addView(refreshButton, params);

        // The spinner runs from construction until stopAnimation is called.
        startAnimation();
    }

    /**
     * Resets the page to its idle look: the search box gets the inactive background, and the feed,
     * tip and refresh button are hidden.
     */
    @Override
    public void onHidden() {
        StatManager.getInstance().reportAction("BWTSZ_6_2");
        // querying is also set back to false here, so a later submit is accepted.
        querying = false;
        searchContainer.setBackgroundIds(AppResources.DrawableRes2.searchBoxBackgroundInactive, 0);
        ViewUtils.setVisibility(contentView, View.GONE);
        ViewUtils.setVisibility(tipText, View.GONE);
        ViewUtils.setVisibility(refreshButton, View.GONE);
    }

    /**
     * Turns a failed search into a tip and brings back the feed and the refresh button. With the
     * network up, result codes 1 and 5 get the no-result tip and every other code gets the failure
     * tip. With the network down the network message is shown whatever the code, so result 1 with
     * no network still shows the network message.
     */
    public void onRequestFinished(int result) {
        querying = false;
        if (Apn.isNetworkAvailable()) {
            if (result == 1 || result == 5) {
                showTip(ResourceUtils.getString(AppResources.StringRes.searchNoResultTip));
            } else {
                showTip(ResourceUtils.getString(AppResources.StringRes.searchFailedTip));
            }
        } else {
            showTip("网络不可用，请稍后再试");
        }
        ViewUtils.setVisibility(contentView, View.VISIBLE);
        ViewUtils.setVisibility(refreshButton, View.VISIBLE);
    }

    @Override
    public void onInputMethodChanged(int oldMode, int newMode, int newInputMethodState, int activeInputMethodState) {

    }


    /**
     * Forwards to the SearchListener given to the constructor; if that listener is null, the
     * result is dropped.
     */
    public void notifyCallback(int from, int result, String url, boolean success, boolean allowNotify) {
        if (callback != null) {
            callback.handleSearchResult(from, result, url, success, allowNotify);
        }
    }

    @Override
    public void onSearchSubmit(String query) {
        // Re-entry guard: the flag is set before the empty-input check and cleared again for an
        // empty submit.
        if (querying)
            return;
        querying = true;
        searchBox.hideInputMethod();
        searchContainer.setBackgroundIds(AppResources.DrawableRes2.searchBoxBackground, 0);
        if (TextUtils.isEmpty(searchBox.inputView.getInputText().toString())) {
            querying = false;
            MttToaster.show("输入的内容不能为空", Toast.LENGTH_SHORT);
        } else {
            // The text is read for the request before setInputText empties the field and the hint
            // is put back.
            requestSearch("query=" + searchBox.inputView.getInputText().toString());
            searchBox.inputView.setHintText((CharSequence) "输入感兴趣的人");
            searchBox.inputView.setInputText((CharSequence) "");
        }
    }


    @Override
    public void onDeactivate() {
        ViewUtils.setVisibility(contentView, View.GONE);
        searchContainer.setBackgroundIds(AppResources.DrawableRes2.searchBoxBackgroundInactive, 0);
    }

    @Override
    public void onActivate() {
        // Shows the feed, the refresh button and the tip together, even when the tip text is
        // empty.
        ViewUtils.setVisibility(contentView, View.VISIBLE);
        ViewUtils.setVisibility(refreshButton, View.VISIBLE);
        ViewUtils.setVisibility(tipText, View.VISIBLE);
        searchContainer.setBackgroundIds(AppResources.DrawableRes2.searchBoxBackground, 0);
    }

    /**
     * Only shows the page, so while the page is already shown it does nothing because of the shown
     * guard.
     */
    public void refresh() {
        show();
    }

    /**
     * Fades the tip in from transparent over 350 ms and makes it visible as the fade starts. A
     * call made during a running fade only replaces the text, so quick successive tips don't
     * restart the fade. If the animator throws, the tip is left transparent.
     */
    public void showTip(String tip) {
        if (tipText == null) {
            return;
        }
        if (tipAnimating) {
            tipText.setText(tip);
            return;
        }
        tipAnimating = true;
        tipText.setText(tip);
        ViewHelper.setAlpha(tipText, 0.0f);
        ViewPropertyAnimator ani = ViewAnimator.animate(tipText);
        try {
            ani.alpha(1.0f);
            ani.setDuration(350L);
            ani.withStartAction(new Runnable() {
                public void run() {
                    ViewUtils.setVisibility(tipText, View.VISIBLE);
                }
            });
            ani.withEndAction(new Runnable() {
                public void run() {
                    tipAnimating = false;
                }
            });
            ani.start();
        } catch (Exception e) {
            ViewHelper.setAlpha(tipText, 0.0f);
        }
    }

    /**
     * Runs only on a hidden-to-shown change: it tells the feed it is shown, hides any old tip, and
     * makes visible again the chrome that hideContent made invisible.
     */
    public void show() {
        if (shown) {
            return;
        }
        shown = true;
        if (contentView != null) {
            contentView.onShow();
        }
        ViewUtils.setVisibility(tipText, View.GONE);
        ViewUtils.setVisibility(refreshButton, View.VISIBLE);
        ViewUtils.setVisibility(headerLayout, View.VISIBLE);
        ViewUtils.setVisibility(footerImage, View.VISIBLE);
        ViewUtils.setVisibility(searchContainer, View.VISIBLE);

    }

    /**
     * Only notifies the feed; the views are left as they are.
     */
    public void hide() {
        if (!shown) {
            return;
        }
        shown = false;
        if (contentView != null) {
            contentView.onHide();
        }
    }

    /**
     * INVISIBLE keeps each view's space, so the layout does not shift; show makes these views
     * visible again.
     */
    public void hideContent() {
        ViewUtils.setVisibility(refreshButton, View.INVISIBLE);
        ViewUtils.setVisibility(headerLayout, View.INVISIBLE);
        ViewUtils.setVisibility(footerImage, View.INVISIBLE);
        ViewUtils.setVisibility(searchContainer, View.INVISIBLE);
    }

    /**
     * Destroys the feed and the search box, and removes the input method listener added in the
     * constructor.
     */
    public void onDestroy() {
        if (contentView != null) {
            contentView.destroy();
        }
        if (searchBox != null) {
            searchBox.destroy();
        }

        // 反注册输入法状态监听
        IInputMethodStatusMonitor monitor = QBContext.getInstance().getService(IInputMethodStatusMonitor.class);
        if (monitor != null) {
            monitor.removeStatusListener(this);
        }
    }

    public void startAnimation() {
        if (loadingView != null) {
            loadingView.startLoading();
        }
    }

    public void stopAnimation() {
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }

    /**
     * Unlike showTip, this hides the tip at once with no animation.
     */
    public void clearTip() {
        tipText.setText("");
        ViewUtils.setVisibility(tipText, View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the ids set in initViews: 1 is back, 3 is the search icon area and 8 is
        // refresh.
        switch (view.getId()) {
            case 1:
                StatManager.getInstance().reportAction("BWTSZ_6_1");
                IFrameworkDelegate delegate = QBContext.getInstance().getService(IFrameworkDelegate.class);
                // Back reports a stat and sends framework message 5 with empty arguments through
                // the framework delegate.
                delegate.handleMttMessage(5, 0, 0, null, 0L);
                break;
            case 3:
                // The icon repeats the empty check and request of onSearchSubmit, without touching
                // the querying flag or the search box background.
                if (searchBox != null && searchBox.inputView != null) {
                    searchBox.hideInputMethod();
                    if (TextUtils.isEmpty(searchBox.inputView.getInputText().toString())) {
                        MttToaster.show("输入的内容不能为空", Toast.LENGTH_SHORT);
                    } else {
                        requestSearch("query=" + searchBox.inputView.getInputText().toString());
                        searchBox.inputView.setHintText((CharSequence) "输入感兴趣的人");
                        searchBox.inputView.setInputText((CharSequence) "");
                    }
                }
                break;
            case 8:
                // A click less than 500 ms after the last accepted one is dropped and does not
                // move the timestamp. For clicks at 1000, 1300 and 1600 ms, the one at 1300 is
                // dropped (300 ms) and the one at 1600 is accepted (600 ms after 1000).
                if (System.currentTimeMillis() - lastRefreshClickTime < 500) {
                    return;
                }
                lastRefreshClickTime = System.currentTimeMillis();
                StatManager.getInstance().reportAction("BWTSZ_6_9");
                contentView.refresh("-1");
                break;
            default:
                break;
        }
    }
}
