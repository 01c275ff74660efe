package com.tencent.mtt.video.editor.app.ui;

import android.content.Context;

import com.tencent.mtt.video.editor.app.widget.MusicOptionDialog;

/** The music dialog under the names the preview page uses: replace is choose, remove is remove. */
public class MusicActionDialog extends MusicOptionDialog {
    public interface OnActionListener extends Callback {
        void onReplace();

        void onRemove();

        @Override
        default void onChooseMusic() {
            onReplace();
        }

        @Override
        default void onRemoveMusic() {
            onRemove();
        }
    }

    public MusicActionDialog(Context context) {
        super(context);
    }
}
