/*
 * Service with a single call that starts the camera from a given Context.
 */
package com.tencent.mtt.external.explorerone.facade;

import android.content.Context;

import com.tencent.common.manifest.annotation.Service;

@Service
public interface IExploreCamera {
    public void startCamera(Context context);
}
