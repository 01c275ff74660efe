/*
 * Declares the service with one call: opening the plugin centre.
 */
package com.tencent.mtt.browser.plugin.facade;

import com.tencent.common.manifest.annotation.Service;

/** The plugin centre. */
@Service
public interface IPluginService {
    void openPluginCenter();
}
