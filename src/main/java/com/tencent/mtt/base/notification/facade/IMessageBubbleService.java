package com.tencent.mtt.base.notification.facade;

import com.tencent.common.manifest.annotation.Service;

/** Short messages shown in a bubble over the app's screen. */
@Service
public interface IMessageBubbleService {
    void showBubble(MessageBubbleInfo info, IMessageBubbleListener listener);
}
