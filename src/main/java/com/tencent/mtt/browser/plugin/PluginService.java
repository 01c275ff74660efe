package com.tencent.mtt.browser.plugin;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.browser.plugin.facade.IPluginService;
import com.quadevo.facechanger.AppResources;

/** The plugin centre. The app carries none of the browser's plugins, so the centre says there are none. */
@ServiceImpl(service = IPluginService.class, createMethod = CreateMethod.NEW)
public class PluginService implements IPluginService {
    @Override
    public void openPluginCenter() {
        MttToaster.show(AppResources.StringRes.plugin_none, 0);
    }
}
