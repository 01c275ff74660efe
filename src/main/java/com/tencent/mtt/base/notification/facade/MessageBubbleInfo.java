package com.tencent.mtt.base.notification.facade;

/** A message bubble: its title and text, whether a tap acts, and values its sender may carry along. */
public class MessageBubbleInfo {
    public String title;
    public String content;
    public boolean clickable;
    public int what;
    public int arg1;
    public int arg2;
    public Object obj;
}
