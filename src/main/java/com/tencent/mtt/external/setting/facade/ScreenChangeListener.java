package com.tencent.mtt.external.setting.facade;

/** Another name of {@link com.tencent.mtt.OnScreenChangeListener}. */
public interface ScreenChangeListener extends com.tencent.mtt.OnScreenChangeListener {
}
