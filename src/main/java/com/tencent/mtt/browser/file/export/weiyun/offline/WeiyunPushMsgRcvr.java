/*
 * Declares a push-message receiver registered through its annotation under filter "217", adding no
 * behaviour to the inherited BaseReceiver.
 */
package com.tencent.mtt.browser.file.export.weiyun.offline;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.browser.push.facade.IPushMsgReceiver;

@ExtensionImpl(filters = "217", createMethod = CreateMethod.NEW, extension = IPushMsgReceiver.class)
public class WeiyunPushMsgRcvr extends IPushMsgReceiver.BaseReceiver {}
