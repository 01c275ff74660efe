/*
 * Extension hook run when the audio controller view opens in a session.
 */
package com.tencent.mtt.external.audio.control;

import com.tencent.common.manifest.annotation.Extension;

@Extension
public interface IAudioSceneExtension {
    void onAudioScene();
}
