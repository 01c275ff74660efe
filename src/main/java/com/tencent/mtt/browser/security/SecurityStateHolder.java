package com.tencent.mtt.browser.security;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.common.utils.UrlUtils;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.browser.bra.addressbar.SecurityIconListener;
import com.tencent.mtt.browser.security.facade.SecurityInfo;
import com.tencent.mtt.browser.security.facade.SecurityStateListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The security service's settings and session state: the host allowed once, listeners. */
public class SecurityStateHolder extends AppPreferences {
    private static final String KEY_INITIALIZED = "key_security_initialized";
    private static SecurityStateHolder instance;

    /** A host the user chose to open despite the warning; shouldWarn lets it pass. */
    public String allowedHost;
    private final List<SecurityStateListener> stateListeners = new ArrayList<>();
    private SecurityIconListener iconListener;
    /** While paused (search, menu, activity in the background) no tip popup shows. */
    private boolean popupsPaused;
    /** Hosts whose danger tip the user closed; their tips do not show again this session. */
    private final Set<String> closedHosts = new HashSet<>();

    /** What 6: show the popup in obj again at its anchor (after a rotation). */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 6 && msg.obj instanceof SafetyTipPopup) {
                ((SafetyTipPopup) msg.obj).closeAndReshow();
            }
        }
    };

    private SecurityStateHolder() {
    }

    public static synchronized SecurityStateHolder getInstance() {
        if (instance == null) {
            instance = new SecurityStateHolder();
        }
        return instance;
    }

    public boolean isInitialized() {
        return getBoolean(KEY_INITIALIZED, false);
    }

    public void setInitialized(boolean initialized) {
        setBoolean(KEY_INITIALIZED, initialized);
    }

    /** A URL is unsafe when its page check found danger or the unsafe list holds it. */
    public boolean isUnsafeUrl(String url) {
        MttSecurityManager manager = MttSecurityManager.getInstance();
        SecurityInfo info = manager.getSecurityInfoOfType1(url);
        return (info != null && info.level == SecurityInfo.LEVEL_DANGER) || manager.getUrlStore().contains(url);
    }

    /** Forgets the allowed host, clears the address bar icon and tells the state listeners. */
    public void reset() {
        allowedHost = null;
        if (iconListener != null) {
            iconListener.onSecurityIconChanged(SecurityInfo.LEVEL_UNKNOWN);
        }
        for (SecurityStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onSecurityStateChanged();
        }
    }

    public void pausePopups() {
        popupsPaused = true;
    }

    public void resumePopups() {
        popupsPaused = false;
    }

    public void recordHost(String host) {
        if (host != null) closedHosts.add(host);
    }

    /** A popup is blocked while popups are paused, or when the user closed the tip of its host. */
    boolean isBlocked(BaseTipPopup popup) {
        return popupsPaused || closedHosts.contains(UrlUtils.getHost(popup.url));
    }

    public void addStateListener(SecurityStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(SecurityStateListener listener) {
        stateListeners.remove(listener);
    }

    public void setIconListener(SecurityIconListener listener) {
        iconListener = listener;
    }
}
