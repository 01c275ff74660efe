package com.tencent.mtt.game.api.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.util.GameLog;

import java.io.InputStream;
import java.net.URL;

/** Fetches a game's icon on the calling thread (callers run it off the main thread). */
public class GameIconLoader {
    /** The callback gets the decoded icon, or null when it cannot be fetched or decoded. */
    public static void loadIcon(Context context, String url, ValueCallback<Bitmap> callback) {
        Bitmap bitmap = null;
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            GameLog.log("GameIconLoader", "icon " + url + " not loaded: " + e);
        }
        callback.onReceiveValue(bitmap);
    }
}
