/*
 * Extension interface: show takes an item, an int threshold and a Callback that has a confirm path
 * and a cancel path.
 */
package com.tencent.mtt.external.audio.extension;

import com.tencent.common.manifest.annotation.Extension;

@Extension
public interface InterceptDialog {

    void show(AudioItem item, int apiThreshold, Callback callback);

    interface Callback {

        void onConfirm();

        void onCancel();
    }
}
