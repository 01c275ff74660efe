/*
 * Extension point with a single call that opens an app by its id.
 */
package com.tencent.mtt.external.weapp.facade;

import com.tencent.common.manifest.annotation.Extension;

@Extension
public interface IWeAppExtension
{
    void openApp(String weAppId);
}
