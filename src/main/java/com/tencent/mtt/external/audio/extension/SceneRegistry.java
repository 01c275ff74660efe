/*
 * Contract for entering and leaving named scenes with listeners, and for adding listeners that
 * stay registered outside scenes.
 */
package com.tencent.mtt.external.audio.extension;

public interface SceneRegistry {

    void enterScene(
            String name, AudioPlayerListener listener, boolean mainThread);

    void exitScene(String name);

    void addGlobalListener(AudioPlayerListener listener);
}
