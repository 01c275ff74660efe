package com.tencent.mtt.browser.push.facade;

import com.tencent.common.manifest.annotation.Extension;

/** A receiver of push messages, registered under its push app id as filter. */
@Extension
public interface IPushMsgReceiver {

    /** The base receivers extend. */
    class BaseReceiver implements IPushMsgReceiver {
    }
}
