/*
 * Class names are turned into Class objects once, lazily and without running static initializers,
 * and the cached list is shared by every reader. create then makes the object behind a class as
 * its annotation asks. Errors from reflective calls are all turned into unchecked exceptions
 * through unchecked, which EventEmiter also uses for receiver failures.
 */
package com.tencent.common.manifest;

import com.tencent.common.manifest.annotation.CreateMethod;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The one list of the classes marked {@code @ServiceImpl}, {@code @ExtensionImpl} or holding
 * {@code @EventReceiver} methods. QBContext, AppManifest and EventEmiter read their annotations by
 * reflection. A name whose class is not in the build is skipped.
 */
public final class ManifestIndex {

    /**
     * The order here is the order of classes(), so it fixes the order AppManifest returns
     * extensions in, which one queryExtension picks, and the order GET event receivers run. A name
     * listed twice would appear twice in classes().
     */
    static final String[] CLASS_NAMES = {
            "com.tencent.mtt.base.functionwindow.FunctionWindowManager",
            "com.tencent.mtt.base.stat.StatManager",
            "com.tencent.mtt.browser.accessibility.AccessibilityServiceImpl",
            "com.tencent.mtt.browser.file.FileOpenManager",
            "com.tencent.mtt.browser.update.UpgradeService",
            "com.tencent.mtt.base.account.AccountService",
            "com.tencent.mtt.base.notification.NotifyImpl",
            "com.tencent.mtt.base.notification.MessageBubbleService",
            "com.tencent.mtt.boot.BootService",
            "com.tencent.mtt.browser.download.prompt.DownloadTaskManager",
            "com.tencent.mtt.browser.file.export.weiyun.offline.WeiyunPushMsgRcvr",
            "com.tencent.mtt.browser.file.FileBusiness",
            "com.tencent.mtt.browser.inputmethod.ClipboardService",
            "com.tencent.mtt.businesscenter.ExternalDispatchServer",
            "com.tencent.mtt.businesscenter.HostService",
            "com.tencent.mtt.businesscenter.InternalDispatchServer",
            "com.tencent.mtt.external.setting.BusinessSettingService",
            "com.tencent.mtt.browser.inputmethod.InputMethodStatusMonitor",
            "com.tencent.mtt.browser.security.SecurityManager",
            "com.tencent.mtt.browser.menu.MenuService",
            "com.tencent.mtt.browser.plugin.PluginService",
            "com.tencent.mtt.browser.multiwindow.MultiWindowService",
            "com.tencent.mtt.browser.window.BrowserFrameworkDelegate",
            "com.tencent.mtt.browser.video.VideoService",
            "com.tencent.mtt.browser.video.editor.VideoMissionReceiver",
            "com.tencent.mtt.browser.security.SecurityPubDbExt",
            "com.tencent.mtt.browser.share.ShareService",
            "com.tencent.mtt.businesscenter.config.ConfigService",
            "com.tencent.mtt.external.audio.control.AudioPlayFacade",
            "com.tencent.mtt.external.audio.notification.AudioNotificationController",
            "com.tencent.mtt.external.audio.view.AudioPlayerPageExt",
            "com.tencent.mtt.external.audiofm.extension.AudioFmPageExt",
            "com.tencent.mtt.external.explore.inhost.ExploreZService",
            "com.tencent.mtt.external.explore.inhost.ExplorePageExt",
            "com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.CameraCirclePostPublisher",
            "com.tencent.mtt.external.explorerone.camera.base.ui.panel.share.CameraShareTemplateStyle10",
            "com.tencent.mtt.external.explorerone.camera.inhost.CameraExploreServiceImpl",
            "com.tencent.mtt.external.explorerone.camera.page.CameraNativeContainerExtension",
            "com.tencent.mtt.external.explorerone.inhost.ExploreServiceImpl",
            "com.tencent.mtt.external.explorerone.inhost.ExplorerPageExt",
            "com.tencent.mtt.external.market.MarketService",
            "com.tencent.mtt.external.qrcode.QrcodeService",
            "com.tencent.mtt.external.circle.CircleFileService",
            "com.tencent.mtt.external.setting.SettingMenuRedIconExtention",
            "com.tencent.mtt.external.setting.SettingQBUrlExt",
            "com.tencent.mtt.external.setting.ImgLoadService",
            "com.tencent.mtt.external.reader.image.ImageReaderService",
            "com.tencent.mtt.browser.push.PushNotificationDialogService",
            "com.tencent.mtt.browser.push.PushTokenService",
            "com.tencent.mtt.external.setting.RotateScreenManager",
            "com.tencent.mtt.external.sniffer.SnifferEngine",
            "com.tencent.mtt.external.tencentsim.TencentSimPageExt",
            "com.tencent.mtt.external.story.ui.StoryFuncWndExt",
            "com.tencent.mtt.external.setting.SettingFuncWndExt",
            "com.tencent.mtt.browser.download.ui.DownloadFuncWndExt",
            "com.tencent.mtt.external.tencentsim.TencentSimService",
            "com.tencent.mtt.external.tencentsim.TencentSimStatusProtocolExt",
            "com.tencent.mtt.external.weapp.portal.WeAppFuncWndExt",
            "com.tencent.mtt.game.inhost.GamePlayerFuncWndExt",
            "com.tencent.mtt.operation.OperationUrlProcessor",
            "com.tencent.mtt.video.editor.app.page.VideoRecordPageExt",
            "com.tencent.mtt.search.SearchEngineService",
            "com.tencent.mtt.browser.bra.searchbar.SearchBarExtension",
            "com.tencent.mtt.browser.bra.searchbar.SearchBarWindowExtension",
            "com.tencent.mtt.browser.bookmark.engine.BookmarkManager",
            "com.tencent.mtt.browser.bookmark.ui.BookmarkFuncWndExt",
            "com.tencent.mtt.browser.file.export.weiyun.ui.WeiyunFuncWndExt",
            "com.tencent.mtt.external.audio.lockscreen.LockScreenController",
            "com.tencent.mtt.external.audio.control.AudioPlayConsent",
    };

    /**
     * Null until the first classes() call builds it; afterwards the same list is returned for the
     * life of the process.
     */
    private static List<Class<?>> classes;

    private ManifestIndex() {
    }

    /** The listed classes that are in the build, loaded without running their static init. */
    public static synchronized List<Class<?>> classes() {
        if (classes == null) {
            List<Class<?>> found = new ArrayList<>();
            // Passing false to forName loads the class without initializing it, so its static
            // state is set up only when create or other code first uses it.
            ClassLoader loader = ManifestIndex.class.getClassLoader();
            for (String name : CLASS_NAMES) {
                try {
                    // A class that cannot be loaded, including one whose own dependencies fail
                    // with a LinkageError, is left out rather than failing the whole list.
                    found.add(Class.forName(name, false, loader));
                } catch (ClassNotFoundException | LinkageError notInBuild) {
                    // Not compiled yet.
                }
            }
            // Unmodifiable because one shared list goes to every caller, and none of them may
            // change it.
            classes = Collections.unmodifiableList(found);
        }
        return classes;
    }

    /**
     * GET: the class's static getInstance(); NEW: a new object from the no-argument constructor;
     * NONE: null.
     */
    public static Object create(Class<?> cls, CreateMethod createMethod) {
        try {
            switch (createMethod) {
                case GET:
                    // getDeclaredMethod looks only at cls itself, not its superclasses;
                    // setAccessible lets a private getInstance be called, and invoke(null) needs
                    // it to be static.
                    Method getInstance = cls.getDeclaredMethod("getInstance");
                    getInstance.setAccessible(true);
                    return getInstance.invoke(null);
                case NEW:
                    // Any visibility of no-argument constructor works; a class without one ends in
                    // NoSuchMethodException, reported below as IllegalStateException naming the
                    // class and mode.
                    Constructor<?> ctor = cls.getDeclaredConstructor();
                    ctor.setAccessible(true);
                    return ctor.newInstance();
                default:
                    // NONE gives null; AppManifest skips null results, so such an extension is
                    // never returned.
                    return null;
            }
        } catch (InvocationTargetException e) {
            // An exception thrown inside getInstance or the constructor surfaces as itself rather
            // than wrapped in the reflective exception.
            throw unchecked(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + cls.getName() + " by " + createMethod, e);
        }
    }

    /**
     * Meant to be used as throw unchecked(t): a runtime exception comes back unchanged, an Error
     * is thrown from here directly, and a checked one such as IOException comes back as an
     * IllegalStateException with it as cause.
     */
    static RuntimeException unchecked(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        return new IllegalStateException(t);
    }
}
