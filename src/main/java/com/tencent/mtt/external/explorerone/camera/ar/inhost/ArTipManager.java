package com.tencent.mtt.external.explorerone.camera.ar.inhost;

import android.text.TextUtils;

import com.tencent.mtt.external.explorerone.camera.model.ArInfo;
import com.tencent.mtt.settings.SearchSettings;

import org.json.JSONObject;

/**
 * The tips of the camera toolbar, kept in the settings store: the camera tip (a plain text) and the
 * AR tips (a JSON object from object name to tip). A kind of tip is enabled when its key holds one.
 */
public class ArTipManager {
    static final String KEY_CAMERA_TIP = "key_camera_tip";
    static final String KEY_AR_TIPS = "key_camera_ar_tips";

    private static final ArTipManager INSTANCE = new ArTipManager();

    public static ArTipManager getInstance() {
        return INSTANCE;
    }

    public boolean isCameraTipEnabled() {
        return !TextUtils.isEmpty(getCameraTip());
    }

    public boolean isArTipEnabled() {
        return !TextUtils.isEmpty(SearchSettings.getInstance().getString(KEY_AR_TIPS, ""));
    }

    public String getCameraTip() {
        return SearchSettings.getInstance().getString(KEY_CAMERA_TIP, "");
    }

    /** The AR tip stored for the object name, or null when there is none (or the store is unreadable). */
    public ArInfo getArInfo(String name) {
        String stored = SearchSettings.getInstance().getString(KEY_AR_TIPS, "");
        if (TextUtils.isEmpty(stored) || name == null) {
            return null;
        }
        try {
            String tip = new JSONObject(stored).optString(name, null);
            return tip == null ? null : new ArInfo(name, tip);
        } catch (Exception e) {
            return null;
        }
    }
}
