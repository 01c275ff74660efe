package com.tencent.mtt.base.notification.facade;

/** Told when a message bubble shows, is tapped, and goes away. */
public interface IMessageBubbleListener {
    void onShow();

    void onClick();

    void onDismiss();
}
