/*
 * Builds a scrolling list of the device's music tracks from one MediaStore query at create time.
 * Tapping a track closes the page through the page stack given to the constructor. The listener
 * may be set any time before a tap, because each click reads the field when it happens.
 */
package com.tencent.mtt.video.editor.app.music;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.mtt.video.editor.app.EditorAppContext;
import com.tencent.mtt.video.editor.app.page.BasePage;
import com.tencent.mtt.video.editor.app.page.EditorPageHost;

/**
 * qb://videorecord/musicpicker: the device's music (MediaStore), one row a track. Tapping a row
 * hands the track to the listener and closes the page.
 */
public class MusicPickerPage extends BasePage {
    public interface OnMusicSelectedListener extends MusicSelector.Callback {
    }

    private OnMusicSelectedListener listener;
    private ScrollView view;

    public MusicPickerPage(EditorAppContext context, EditorPageHost host) {
        this.appContext = context;
        this.pageHost = host;
    }

    public void setOnMusicSelectedListener(OnMusicSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void create() {
        view = new ScrollView(appContext.context);
        LinearLayout list = new LinearLayout(appContext.context);
        list.setOrientation(LinearLayout.VERTICAL);
        view.addView(list);
        // Asks for title (column 0) and file path (column 1) of rows whose IS_MUSIC is non-zero,
        // sorted by title.
        Cursor c = appContext.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        // With no cursor, the scroll view keeps its empty list, and getContentView still returns
        // it.
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                // Each row captures its own MusicInfo, so a tap hands on the path of that row's
                // track.
                final MusicInfo music = new MusicInfo();
                music.path = c.getString(1);
                TextView row = new TextView(appContext.context);
                row.setText(c.getString(0));
                // 16 dp in pixels for every side of the row; at density 2.0 this is 32 px.
                int pad = (int) (16 * appContext.context.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMusicSelected(music);
                        }
                        // The page closes after the listener returns, and also when no listener is
                        // set; closePage finds the stack through pageHost.
                        closePage();
                    }
                });
                list.addView(row);
            }
        } finally {
            // The cursor is closed even if building a row throws.
            c.close();
        }
    }

    @Override
    public View getContentView() {
        return view;
    }
}
