/*
 * Routes two browser events from the manifest event bus to the registered ISnifferExtension
 * implementations. Back/forward navigation changes go to every extension, while a finished page
 * goes only to extensions whose canHandle accepts its URL. One lazily created instance receives
 * both events. The extension list is queried again on each event, so whatever is registered at
 * that moment is used.
 */
package com.tencent.mtt.external.sniffer;

import com.tencent.common.manifest.AppManifest;
import com.tencent.common.manifest.EventMessage;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.EventReceiver;
import com.tencent.mtt.base.web.WebError;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.external.sniffer.facade.ISnifferExtension;

public class SnifferEngine {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile SnifferEngine instance;

    public static SnifferEngine getInstance() {
        if (instance == null) {
            synchronized (SnifferEngine.class) {
                if (instance == null) {
                    instance = new SnifferEngine();
                }
            }
        }
        return instance;
    }

    private SnifferEngine() {
    }


    @EventReceiver(eventName = "browser.business.sniffer.on_back_or_forward_changed",
            createMethod = CreateMethod.GET)
    public void onBackOrForwardChanged(EventMessage em) {
        ISnifferExtension[] snifferExtensions = AppManifest.getInstance().
                queryExtensions(ISnifferExtension.class);
        for (ISnifferExtension extension : snifferExtensions) {
            // args[0] is the page left and args[1] the page entered; both are cast, so the event
            // must carry two BrowserPage values in that order.
            extension.onNavigationChanged((BrowserPage) em.args[0], (BrowserPage) em.args[1]);
        }
    }

    @EventReceiver(eventName = "browser.business.sniffer.on_page_finished",
            createMethod = CreateMethod.GET)
    public void onPageFinished(EventMessage em) {
        ISnifferExtension[] snifferExtensions = AppManifest.getInstance().
                queryExtensions(ISnifferExtension.class);
        for (ISnifferExtension extension : snifferExtensions) {
            // args[1] holds the URL, which is used both for the canHandle filter and for
            // handlePage; args[0] is passed on as the WebError.
            if (extension.canHandle((String) em.args[1])) {
                extension.handlePage((WebError) em.args[0], (String) em.args[1]);
            }
        }
    }
}
