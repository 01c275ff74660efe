package com.tencent.mtt.video.browser.export.engine;

import com.tencent.common.plugin.QBPluginItemInfo;

/** Progress and result of a plugin's download and preparation; ret 0 is success. */
public interface IPluginPrepareListener {

    void onPluginDownloadStart(String pluginName, int size);

    void onPluginDownloadProgress(String pluginName, int progress, int size);

    void onPluginPrepareStart(String pluginName);

    void onPluginPrepareFinished(String pluginName, QBPluginItemInfo pluginItemInfo, int ret, int retCode, Throwable throwable);
}
