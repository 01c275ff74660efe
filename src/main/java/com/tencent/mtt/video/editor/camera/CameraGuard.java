package com.tencent.mtt.video.editor.camera;

import android.content.Context;
import android.media.AudioManager;
import android.widget.Toast;

import com.tencent.mtt.base.ui.MttToaster;

/**
 * Keeps the camera closed while a call is going on: the phone or a voice/video chat holds it then.
 * core.CameraStateChecker is the other name (isBusy/showBusyTip).
 */
public class CameraGuard {

    public static boolean isBlocked(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) return false;
        int mode = audio.getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    public static void handleBlocked(Context context) {
        MttToaster.show("通话中无法使用相机，请稍后重试", Toast.LENGTH_SHORT);
    }
}
