/*
 * Service contract that delivers an app icon bitmap through a ValueCallback and launches an app at
 * a path.
 */
package com.tencent.mtt.external.weapp.facade;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import com.tencent.common.manifest.annotation.Service;

@Service
public interface IWeAppService
{
    void loadIcon(String appId, ValueCallback<Bitmap> callback);
    void launch(String appId, String path);
}
