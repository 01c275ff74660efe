package com.tencent.mtt.browser.hotword.facade;

/** Marks an object that follows the hot words; the hot-word service keeps a list of them. */
public interface HotwordListener {
}
