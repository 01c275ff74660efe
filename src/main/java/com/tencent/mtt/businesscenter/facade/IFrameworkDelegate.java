package com.tencent.mtt.businesscenter.facade;

import com.tencent.common.manifest.annotation.Service;
import com.tencent.mtt.browser.window.UrlRequest;

/** Opens URLs in the browser host and closes it. */
@Service
public interface IFrameworkDelegate {
    void doLoad(UrlRequest request);

    void doExitAppManually();

    /** A browser message: 5 goes back in the current window; others are not handled here. */
    void handleMttMessage(int what, int arg1, int arg2, Object obj, long delay);

    /** Shows the browser menu, or hides it while it shows; animated says whether it slides. */
    void showMenu(boolean animated);
    /** Shows or hides (View visibility) the host's bottom toolbar. */
    void setToolbarVisibility(int visibility);
}
