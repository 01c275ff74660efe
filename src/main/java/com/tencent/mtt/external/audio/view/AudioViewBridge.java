/*
 * Extends AudioViewHost with a nested callback that takes an integer action and an untyped extras
 * object.
 */
package com.tencent.mtt.external.audio.view;

public interface AudioViewBridge extends AudioViewHost {
    interface ActionListener {
        void onAction(int action, Object extras);
    }
}
