package com.tencent.mtt.external.audiofm.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.mtt.browser.db.user.PlayRecord;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.audiofm.ui.download.AudioFmHistoryItem;
import com.tencent.mtt.external.audiofm.ui.download.AudioFmTopicView;
import com.tencent.mtt.external.audiofm.ui.download.listener.AudioFmItemClickListener;
import com.tencent.mtt.uifw2.base.ui.widget.QBScrollContainer;

import java.util.List;

/** The whole play history as a page of its own (the "mine" tab shows its head); a tap plays the history from that row. */
public class AudioFMPageContext extends AudioFmPlayerPage2 {
    final AudioFmTopicView historyView;

    public AudioFMPageContext(Context context, TempLayerWindow window, Bundle arguments) {
        super(context, new FrameLayout.LayoutParams(-1, -1), window, arguments);
        QBScrollContainer scroll = new QBScrollContainer(context);
        historyView = new AudioFmTopicView(context);
        historyView.setClickListener(new AudioFmItemClickListener<AudioFmHistoryItem>() {
            @Override
            public void onHeaderClick() {
            }

            @Override
            public void onItemClick(int position, AudioFmHistoryItem item) {
                List<PlayRecord> list = dataManager.getHistory();
                int idx = list.indexOf(item.record);
                playList(list, idx == -1 ? 0 : idx);
            }
        });
        scroll.addView(historyView, new FrameLayout.LayoutParams(-1, -2));
        addView(scroll, new FrameLayout.LayoutParams(-1, -1));
        historyView.setHistory(dataManager.getHistory());
    }

    @Override
    public void onDataChanged(boolean success, int event, int id) {
        if (success && event == com.tencent.mtt.external.audiofm.data.AudioFMManager.CHANGE_HISTORY) {
            historyView.setHistory(dataManager.getHistory());
        }
    }
}
