/*
 * Shows a content dialog with two padded text rows, choose above remove, and sends taps to one
 * callback. option builds each row, and its boolean decides which callback method the tap calls.
 */
package com.tencent.mtt.video.editor.app.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.base.dialog.ContentDialog;
import com.quadevo.facechanger.R;

/** What to do with a video's music: choose other music or remove it. */
public class MusicOptionDialog extends ContentDialog {

    public interface Callback {
        void onChooseMusic();

        void onRemoveMusic();
    }

    private Callback callback;

    public MusicOptionDialog(Context context) {
        super(context);
        LinearLayout options = new LinearLayout(context);
        options.setOrientation(LinearLayout.VERTICAL);
        options.addView(option(context, R.string.music_option_choose, true));
        options.addView(option(context, R.string.music_option_remove, false));
        addContent(options);
    }

    private TextView option(Context context, int text, final boolean choose) {
        TextView view = new TextView(context);
        view.setText(text);
        // 16 dp in pixels: at density 2.0 each side gets 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setCallback, or after it is set to null, do nothing.
                if (callback == null) return;
                // choose is true only for the first row, so that row calls onChooseMusic and the
                // second calls onRemoveMusic.
                if (choose) callback.onChooseMusic();
                else callback.onRemoveMusic();
            }
        });
        return view;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
