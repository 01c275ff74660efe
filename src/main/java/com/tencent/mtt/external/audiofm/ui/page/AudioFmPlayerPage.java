/*
 * Hosts an embedded AudioFmPlayerView under a title bar with a back button. initViews stacks the
 * bar and the player view in a vertical layout and attaches the bar to the player's controller;
 * the constructor then sets the title from the page's Bundle. loadUrl takes the real address from
 * the incoming url's "url" parameter and passes it to the player view. Bar clicks are handled in
 * onClick and then passed on to the superclass.
 */
package com.tencent.mtt.external.audiofm.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.common.utils.UrlUtils;
import com.tencent.mtt.base.web.WebError;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.audiofm.ui.download.AudioActionBar;
import com.tencent.mtt.external.audiofm.ui.view.AudioBaseBar;
import com.tencent.mtt.external.audiofm.ui.content.AudioFmPlayerView;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.external.audiofm.util.AudioFMUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.quadevo.facechanger.AppResources.DrawableRes2;

import java.net.URLDecoder;

import org.json.JSONObject;

public class AudioFmPlayerPage extends AudioFmBasePage {
    /**
     * The title bar, created as an AudioActionBar; its title view and targetUrl are used by
     * setTitle and onClick.
     */
    private AudioBaseBar playerView = null;

    public AudioFmPlayerPage(Context context, TempLayerWindow window, Bundle data) {
        super(context, window, data);

        initViews(context);
        initTitle(data);
    }

    /**
     * contentLayout and audioPlayerView are not declared in this class; both are assigned here.
     */
    private void initViews(Context context) {
        // 底层layout添加playerView
        contentLayout = new QBLinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        AudioBaseBar.OnBarActionListener onBarActionListener = new AudioBaseBar.OnBarActionListener();
        // 106: 左侧返回按钮
        onBarActionListener.leftButtonId = 106;
        onBarActionListener.leftIconId = DrawableRes2.backIcon;
        onBarActionListener.title = "";
        playerView = new AudioActionBar(context, this, onBarActionListener, 1);
        FrameLayout.LayoutParams lpPlayer = new FrameLayout.LayoutParams(
                playerView.getLayoutParams());
        lpPlayer.gravity = Gravity.TOP;
        contentLayout.addView(playerView, lpPlayer);
        // 创建playerView
        audioPlayerView = new AudioFmPlayerView(context, "", this, false, true);
        audioPlayerView.setEmbedMode(true);
        audioPlayerView.setPageListener(this);
        LinearLayout.LayoutParams lpWeb = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        audioPlayerView.setLayoutParams(lpWeb);
        contentLayout.addView(audioPlayerView);
        // 将播放信息设置到playerView
        playerView.attachController(audioPlayerView.playerController);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentLayout, params);
    }

    /**
     * 加载页面失败
     */
    @Override
    public void onLoadFailed(int reason, String domain, String url) {
        // Load failures are passed on to the title bar.
        playerView.onLoadFailed(reason, domain, url);
    }

    @Override
    public void onReceivedError(WebError error, int reason, String domain,
                                String url) {
    }

    @Override
    public void setTitle(String title) {
        if (playerView.titleView != null) {
            playerView.titleView.setText(title);
            playerView.titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the title from key_title_bar_left_title; a missing Bundle or an empty value keeps the
     * bar's empty title.
     */
    public void initTitle(Bundle data) {
        if (data != null) {
            String title = data.getString("key_title_bar_left_title", "");
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }
    }

    @Override
    public boolean canGoForward() {
        return false;
    }

    @Override
    public void loadUrl(String url) {
        String realUrlEncode = UrlUtils.getUrlParamValue(url, "url");
        String realUrl = "qb://ext/audiofm";
        try {
            realUrl = URLDecoder.decode(realUrlEncode);
        } catch (Exception e) {

        }

        if (audioPlayerView != null) {
            audioPlayerView.loadUrl(realUrl);
        }
    }

    @Override
    public void onClick(View v) {
        // 106 goes back through the host. 80001 reports a stat and opens the bar's targetUrl, but
        // only when it is not empty. super.onClick runs for every click, these two included.
        switch (v.getId()) {
            case 106:
                getHost().back();
                break;
            case 80001:
                if (!TextUtils.isEmpty(playerView.targetUrl)){
                    StatReporter.report("XTFM3");
                    AudioFMUtils.openUrl(audioPlayerView.hostContext, playerView.targetUrl, new JSONObject());
                }
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onImageLoadConfigChanged() {
        super.onImageLoadConfigChanged();
    }
}
