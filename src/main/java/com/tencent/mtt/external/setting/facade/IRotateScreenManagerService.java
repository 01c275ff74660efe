package com.tencent.mtt.external.setting.facade;

import android.app.Activity;

import com.tencent.common.manifest.annotation.Service;
import com.tencent.mtt.OnScreenChangeListener;

/** The screen orientation of the app: a part asks for an orientation, and listeners learn when the screen turned. */
@Service
public interface IRotateScreenManagerService {
    /** The requester (a part's code) asks for the orientation (1 portrait) in the activity (null: the main one). */
    void requestRotate(Activity activity, int requester, int orientation);

    void addScreenChangeListener(OnScreenChangeListener listener);

    void removeScreenChangeListener(OnScreenChangeListener listener);
}
