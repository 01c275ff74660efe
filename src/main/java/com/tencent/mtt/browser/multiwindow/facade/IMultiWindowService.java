package com.tencent.mtt.browser.multiwindow.facade;

import com.tencent.common.manifest.annotation.Service;

/** The browser's windows as a whole: listeners learn when their host goes to and from the front. */
@Service
public interface IMultiWindowService {
    void addListener(MultiWindowListener listener);
}
