package com.tencent.mtt.base.functionwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.QbActivityBase;
import com.tencent.mtt.browser.window.UrlRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Knows the browser host activity and the activity in front. */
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

    /** The home tip with no window open: brings the host activity, with its home, to the front. */
    public static void onHomeTipClick() {
        Context context = ContextHolder.getAppContext();
        context.startActivity(new Intent(context, mainActivityClass)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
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

    /** Opens the function window for request's "function/..." URL, with its extras as the window's arguments. */
    public void openFunctionWindow(UrlRequest request) {
        Context context = getCurrentActivity() != null ? getCurrentActivity() : ContextHolder.getAppContext();
        Intent intent = new Intent(context, FunctionWindowActivity.class);
        intent.putExtra(FunctionWindowActivity.EXTRA_URL, request.url);
        if (request.extras != null) {
            intent.putExtra(FunctionWindowActivity.EXTRA_ARGS, request.extras);
        }
        start(context, intent);
    }

    /** Shows an ACTION_VIEW intent's address in the browser host. */
    public void startIntent(boolean animated, Intent intent) {
        Context context = getCurrentActivity() != null ? getCurrentActivity() : ContextHolder.getAppContext();
        intent.setClass(context, mainActivityClass);
        start(context, intent);
    }

    public void openWindow(boolean animated, Intent intent) {
        startIntent(animated, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
