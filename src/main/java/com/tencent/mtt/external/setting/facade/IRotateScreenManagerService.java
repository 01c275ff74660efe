package com.tencent.mtt.external.setting.facade;

import android.app.Activity;

import com.tencent.common.manifest.annotation.Service;
import com.tencent.mtt.OnScreenChangeListener;

/**
 * Screen orientation requests. A requester (a number naming the part that asks) asks for an
 * orientation (1 portrait, 2 landscape, other values free); the latest request still held wins,
 * and cancelling it brings back the one before, or the user's free rotation when none is left.
 */
@Service
public interface IRotateScreenManagerService {
    void requestScreen(Activity activity, int requester, int orientation);

    /** The same request under its other name. */
    default void requestRotate(Activity activity, int requester, int orientation) {
        requestScreen(activity, requester, orientation);
    }

    /** The same request under a third name. */
    default void changeScreenOrientation(Activity activity, int requester, int orientation) {
        requestScreen(activity, requester, orientation);
    }

    void cancelScreen(Activity activity, int requester, int orientation);
    /** Applies the user's rotation setting ("rotate": 1 free, else locked to the orientation the screen has now). */
    void applyRotateSetting();

    /** Listeners learn the orientation applied to an activity. */
    void addScreenChangeListener(OnScreenChangeListener listener);

    void removeScreenChangeListener(OnScreenChangeListener listener);
}
