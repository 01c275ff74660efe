/*
 * Builds a dialog that lists the given tracks as a vertical column of text rows, one per track, in
 * list order. The track that is current in the shared music controller when the dialog is created
 * gets a leading marker; the rows are not refreshed while the dialog stays open. Tapping a row
 * asks the controller to play that track from its start, then closes the dialog.
 */
package com.tencent.mtt.external.explorerone.view.music.bar.playlist;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quadevo.facechanger.R;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.model.music.MusicTrack;
import com.tencent.mtt.external.explorerone.view.music.MusicController;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import java.util.List;

/** The assistant player's playlist: a row per track, the playing one marked; tapping a row plays it. */
public class PlaylistDialog extends Dialog {
    /**
     * Private: instances come only from create, which also fills the content.
     */
    private PlaylistDialog(Activity activity) {
        super(activity);
    }

    public static PlaylistDialog create(Activity activity, List<MusicTrack> playlist) {
        final PlaylistDialog dialog = new PlaylistDialog(activity);
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (final MusicTrack track : playlist) {
            QBTextView row = new QBTextView(activity);
            // A track without an artist shows the title alone; otherwise title and artist are
            // joined by a hyphen, e.g. "Song-Singer".
            String name = TextUtils.isEmpty(track.artist) ? track.title : track.title + "-" + track.artist;
            // Compared by identity, so the marker appears only when the playlist holds the very
            // object the controller is playing.
            row.setText(track == MusicController.getInstance().getCurrentTrack() ? "▶ " + name : name);
            row.setTextSizeInPx(ResourceUtils.getDimensionPixelSize(R.dimen.bar_title_text_size));
            row.setMinHeight(ResourceUtils.getDimensionPixelSize(R.dimen.play_bar_height));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MusicController.getInstance().play(track);
                    dialog.dismiss();
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(-1, -2));
        }
        dialog.setContentView(rows);
        return dialog;
    }
}
