package com.tencent.mtt.base.functionwindow;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.QbActivityBase;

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

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
