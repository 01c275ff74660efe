package com.tencent.mtt.external.audio.view.components;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audio.view.AudioViewBridge.ActionListener;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.base.dialog.SlideUpDialog;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/**
 * The sleep timer choice of the player panel's timer button. A picked row goes to the listener as action 22
 * with its value: 0 turns the timer off, -1 stops at the end of the current track, any other value stops after
 * that many milliseconds (the panel's AudioProgressView2 takes event 22 with these values).
 */
public class AudioOptionsDialog extends SlideUpDialog
{
    static final int ACTION_TIMER = 22;
    private static final String[] LABELS = {"不开启", "播完当前", "15分钟", "30分钟", "60分钟"};
    private static final int[] VALUES = {0, -1, 15 * 60 * 1000, 30 * 60 * 1000, 60 * 60 * 1000};

    private final ActionListener listener;

    public AudioOptionsDialog(Context context, ActionListener listener)
    {
        super(context);
        this.listener = listener;
        int rowHeight = ResourceUtils.dip2px(48);
        setContentMaxHeight(LABELS.length * rowHeight + ANIMATION_IN_HEIGHT_OFFSET_BOUNCE);
        QBLinearLayout layout = new QBLinearLayout(context);
        layout.setOrientation(QBLinearLayout.VERTICAL);
        layout.setBackgroundNormalIds(0, ToolbarResIds.toolbarIcon17);
        for (int i = 0; i < LABELS.length; i++) {
            final int value = VALUES[i];
            QBTextView row = new QBTextView(context);
            row.setText(LABELS[i]);
            row.setGravity(Gravity.CENTER);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    pick(value);
                }
            });
            layout.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        addContent(layout);
    }

    void pick(int value)
    {
        if (listener != null) {
            listener.onAction(ACTION_TIMER, value);
        }
        dismiss();
    }
}
