package com.tencent.mtt.uifw2.base.resource;

/**
 * A view that reloads its resource-id based looks when the skin changes.
 */
public interface SkinSwitchable
{
    void switchSkin();
}
