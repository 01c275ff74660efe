package com.tencent.mtt.base.functionwindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.tencent.common.manifest.AppManifest;
import com.tencent.common.manifest.EventMessage;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.EventReceiver;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.QbActivityBase;
import com.tencent.mtt.browser.window.UrlRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Knows the browser host activity and the activity in front, and runs the function windows: a
 * {@code function/...} URL opens the window that the {@link IFuncwindowExtension} registered for it
 * builds, shown over the browser windows of the host activity; back closes the window in front.
 */
public class FunctionWindowManager {
    public static Class<?> mainActivityClass = MainActivity.class;

    private static final FunctionWindowManager INSTANCE = new FunctionWindowManager();

    private MainActivity mainActivity;
    private final ArrayList<Listener> listeners = new ArrayList<>();

    /** Told about function windows. */
    public interface Listener {
    }

    public static FunctionWindowManager getInstance() {
        return INSTANCE;
    }

    /** The host activity while it lives, or null. */
    public MainActivity getMainActivity() {
        return mainActivity;
    }

    /** Set by the host activity when it is created, cleared when it is destroyed. */
    public void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }

    /** The activity resumed last; before any resumed, the host activity. */
    public QbActivityBase getCurrentActivity() {
        QbActivityBase resumed = QbActivityBase.getResumedActivity();
        return resumed != null ? resumed : mainActivity;
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** The application's life states told to pages living outside the host activity. */
    public enum ApplicationState {
        finish
    }

    public interface ApplicationStateListener {
        void onApplicationState(ApplicationState state);
    }

    private final ArrayList<WeakReference<ApplicationStateListener>> stateListeners = new ArrayList<>();

    /** Held weakly: callers register and never unregister. */
    public void registerListener(ApplicationStateListener listener) {
        stateListeners.add(new WeakReference<>(listener));
    }

    /** Told by the host activity when the application finishes. */
    public void notifyApplicationState(ApplicationState state) {
        for (WeakReference<ApplicationStateListener> ref : new ArrayList<>(stateListeners)) {
            ApplicationStateListener listener = ref.get();
            if (listener == null) {
                stateListeners.remove(ref);
            } else {
                listener.onApplicationState(state);
            }
        }
    }

    /** The browser's own package, which intents name to reach the browser host. */
    private static final String BROWSER_PACKAGE = "com.tencent.mtt";

    private final ArrayList<FunctionWindowHost> windows = new ArrayList<>();

    /**
     * Opens the window registered for the request's function URL over the host activity (starting
     * the host first when it is not alive); false when no extension builds a window for it.
     */
    public boolean openWindow(UrlRequest request) {
        IFuncwindowExtension[] extensions = AppManifest.getInstance().queryExtensions(IFuncwindowExtension.class, request.url.toLowerCase().trim());
        if (extensions.length == 0) {
            return false;
        }
        if (mainActivity == null) {
            Intent start = new Intent(ContextHolder.getAppContext(), mainActivityClass).setData(Uri.parse(request.url));
            if (request.extras != null) {
                start.putExtras(request.extras);
            }
            ContextHolder.getAppContext().startActivity(start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }
        FunctionWindowHost host = new FunctionWindowHost(mainActivity, request.extras);
        host.requestCode = request.requestCode;
        for (IFuncwindowExtension extension : extensions) {
            host.window = extension.createWindow(mainActivity, request.url, host);
            if (host.window != null) {
                break;
            }
        }
        if (host.window == null) {
            return false;
        }
        FunctionWindowHost below = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        mainActivity.addContentView(host, new ViewGroup.LayoutParams(-1, -1));
        windows.add(host);
        if (below != null) {
            below.window.onStop(false);
        }
        host.window.onStart(false);
        host.window.startBusiness();
        return true;
    }

    /** True when a window of this function URL is open, in front or not. */
    public boolean isWindowOpen(String windowId) {
        for (FunctionWindowHost host : windows) {
            if (windowId.equals(host.window.getWindowId())) {
                return true;
            }
        }
        return false;
    }

    /** True when the window in front is of this function URL. */
    public boolean isWindowShowing(String windowId) {
        return !windows.isEmpty() && windowId.equals(windows.get(windows.size() - 1).window.getWindowId());
    }

    /** Back: the window in front takes it, else it closes; false when no window is open. */
    public boolean back() {
        if (windows.isEmpty()) {
            return false;
        }
        FunctionWindowHost top = windows.get(windows.size() - 1);
        if (!top.window.onBackPressed(0)) {
            close(top);
        }
        return true;
    }

    void close(FunctionWindowHost host) {
        boolean wasTop = windows.indexOf(host) == windows.size() - 1;
        if (!windows.remove(host)) {
            return;
        }
        host.window.onStop(false);
        host.window.onDestroy();
        if (host.getParent() != null) {
            ((ViewGroup) host.getParent()).removeView(host);
        }
        if (wasTop && !windows.isEmpty()) {
            if (host.requestCode != -1) {
                windows.get(windows.size() - 1).window.onRequestResult(host.requestCode, host.resultCode, host.resultData);
            }
            windows.get(windows.size() - 1).window.onStart(false);
        }
    }

    /** Closes the windows of this function URL. */
    public void closeWindow(String windowId) {
        for (FunctionWindowHost host : new ArrayList<>(windows)) {
            if (windowId.equals(host.window.getWindowId())) {
                close(host);
            }
        }
    }

    /** Closes every function window, showing the browser windows. */
    public void closeAll() {
        while (!windows.isEmpty()) {
            close(windows.get(windows.size() - 1));
        }
    }

    /** A browser window is opened or loads a URL: the function windows over it close. */
    @EventReceiver(eventName = "browser.activity.close.funcwindow", createMethod = CreateMethod.GET)
    public void onBrowserWindowOpened(EventMessage message) {
        closeAll();
    }

    /** The home tip was clicked with no browser window in front: back to the browser windows. */
    public static void onHomeTipClick() {
        getInstance().closeAll();
    }

    /** Told by the host activity: the window in front comes back (true) or leaves (false). */
    public void onHostVisible(boolean visible) {
        if (!windows.isEmpty()) {
            FunctionWindow top = windows.get(windows.size() - 1).window;
            if (visible) {
                top.onStart(true);
            } else {
                top.onStop(true);
            }
        }
    }

    /** The result of an activity started from the host goes to the window in front. */
    public void onHostActivityResult(int requestCode, int resultCode, Intent data) {
        if (!windows.isEmpty()) {
            windows.get(windows.size() - 1).window.onRequestResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the intent from the activity in front. An intent for the browser's own package goes
     * to the browser host activity, which opens the URL of its data.
     */
    public void startIntent(boolean animated, Intent intent) {
        Context from = getCurrentActivity() != null ? getCurrentActivity() : ContextHolder.getAppContext();
        if (BROWSER_PACKAGE.equals(intent.getPackage())) {
            intent.setPackage(null);
            intent.setClass(from, mainActivityClass);
        }
        if (!(from instanceof QbActivityBase)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** Opens the intent's URL in the browser host; see {@link #startIntent}. */
    public void openWindow(boolean animated, Intent intent) {
        startIntent(animated, intent);
    }

    /** The states of the app's activities told to listeners. */
    public enum ActivityState {
        onResume
    }

    public interface ActivityStateListener {
        void onActivityState(QbActivityBase activity, ActivityState state);
    }

    private final ArrayList<ActivityStateListener> activityStateListeners = new ArrayList<>();

    public void addActivityStateListener(ActivityStateListener listener) {
        if (!activityStateListeners.contains(listener)) {
            activityStateListeners.add(listener);
        }
    }

    public void removeActivityStateListener(ActivityStateListener listener) {
        activityStateListeners.remove(listener);
    }

    /** Told by every activity of the app (QbActivityBase). */
    public void notifyActivityState(QbActivityBase activity, ActivityState state) {
        for (ActivityStateListener listener : new ArrayList<>(activityStateListeners)) {
            listener.onActivityState(activity, state);
        }
    }
}
