package com.tencent.mtt.game.internal.gameplayer.share;

import android.webkit.ValueCallback;

import com.tencent.mtt.browser.share.facade.IShare;
import com.tencent.mtt.browser.share.facade.ShareBundle;
import com.tencent.mtt.game.api.GameContext;
import com.tencent.mtt.qbcontext.core.QBContext;

import org.json.JSONException;
import org.json.JSONObject;

/** Shares a game (title, url, from_where, type) through the app's share service. */
public class ShareManager {
    private final GameContext gameContext;

    public ShareManager(GameContext gameContext) {
        this.gameContext = gameContext;
    }

    /** The callback, when given, gets result 0 once handed to the share service, -1 without one. */
    public void share(JSONObject params, ValueCallback<JSONObject> callback) {
        ShareBundle bundle = new ShareBundle(params.optInt("type"));
        bundle.title = params.optString("title");
        bundle.url = params.optString("url");
        bundle.webUrl = bundle.url;
        bundle.fromWhere = params.optInt("from_where");
        IShare service = QBContext.getInstance().getService(IShare.class);
        bundle.share(service);
        if (callback != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("result", service != null ? 0 : -1);
            } catch (JSONException e) {
            }
            callback.onReceiveValue(result);
        }
    }
}
