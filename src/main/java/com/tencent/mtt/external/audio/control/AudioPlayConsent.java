package com.tencent.mtt.external.audio.control;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.extension.InterceptDialog;

/**
 * The player's confirm-before-play hook: a track plays once {@link NetworkPlayChecker} lets it (local files and
 * Wi-Fi at once; over mobile data after the user's consent in its dialog, kept for the process or always).
 */
@ExtensionImpl(extension = InterceptDialog.class, createMethod = CreateMethod.NEW)
public class AudioPlayConsent implements InterceptDialog {
    @Override
    public void show(AudioItem item, int index, final Callback callback) {
        NetworkPlayChecker.getInstance().checkPlayable(item, new NetworkPlayChecker.PlayCheckCallback() {
            @Override
            public void onResult(boolean playable) {
                if (playable) {
                    callback.onConfirm();
                } else {
                    callback.onCancel();
                }
            }
        });
    }
}
