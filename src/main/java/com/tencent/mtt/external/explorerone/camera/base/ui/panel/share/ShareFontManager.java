package com.tencent.mtt.external.explorerone.camera.base.ui.panel.share;

import android.graphics.Typeface;
import android.widget.TextView;

import com.tencent.mtt.ContextHolder;

import java.util.HashMap;

/**
 * The fonts of the share cards, read once each from the app's assets. A font the app does not
 * carry leaves the text in the default face.
 */
public class ShareFontManager {
    private static final ShareFontManager INSTANCE = new ShareFontManager();
    private final HashMap<String, Typeface> fonts = new HashMap<>();

    public static ShareFontManager getInstance() {
        return INSTANCE;
    }

    public void applyFont(TextView textView, String assetName) {
        Typeface typeface;
        synchronized (fonts) {
            if (!fonts.containsKey(assetName)) {
                Typeface loaded = null;
                try {
                    loaded = Typeface.createFromAsset(ContextHolder.getAppContext().getAssets(), assetName);
                } catch (RuntimeException e) {
                }
                fonts.put(assetName, loaded);
            }
            typeface = fonts.get(assetName);
        }
        if (typeface != null && textView != null) {
            textView.setTypeface(typeface);
        }
    }
}
