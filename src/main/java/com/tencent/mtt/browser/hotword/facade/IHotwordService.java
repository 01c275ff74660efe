/*
 * Hot search words for each scene number, plus a request call and a copy-on-write list of the
 * listeners that follow the words.
 */
package com.tencent.mtt.browser.hotword.facade;

import MTT.HotWordInfo;

import com.tencent.common.manifest.annotation.Service;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hot search words by scene (12 = the resident notification). */
@Service
public interface IHotwordService {
    ArrayList<HotWordInfo> getHotwords(int scene);

    void requestHotwords(int scene);

    CopyOnWriteArrayList<HotwordListener> getListeners();

    void addListener(HotwordListener listener);
}
