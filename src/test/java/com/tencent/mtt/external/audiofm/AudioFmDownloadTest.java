package com.tencent.mtt.external.audiofm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.external.audiofm.download.AudioFmDownloadStore;
import com.tencent.mtt.external.audiofm.download.DownloadTask2;
import com.tencent.mtt.external.audiofm.ui.download.AudioDownloadTaskItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioFmDownloadTest {

    private static DownloadTask2 task(String fmId, String trackId) {
        for (DownloadTask2 t : AudioFMDownloadManager.getInstance().getTasks()) {
            if (t.getRecord().fmId.equals(fmId) && t.getRecord().trackId.equals(trackId)) {
                return t;
            }
        }
        throw new AssertionError("no task " + trackId);
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A track queued for download shows as queued in the album's track picker row. */
    @Test
    public void queuedTrackShowsQueuedInPickerRow() {
        assertTrue(AudioFMDownloadManager.getInstance().startDownload("album1", "track1"));
        assertFalse(AudioFMDownloadManager.getInstance().startDownload("album1", "track1"));

        AudioDownloadTaskItem row = new AudioDownloadTaskItem(RuntimeEnvironment.getApplication());
        row.setSelectable(true);
        row.bind(0, task("album1", "track1"));

        List<String> shown = new ArrayList<>();
        texts(row, shown);
        assertTrue(shown.toString(), shown.contains("Download queued"));
    }

    /** Pausing and resuming go to the stored row; resumeAll tells whether there was anything to resume. */
    @Test
    public void pauseAndResumeAreKeptAndReported() {
        AudioFMDownloadManager manager = AudioFMDownloadManager.getInstance();
        manager.startDownload("album2", "track2");
        manager.pauseAll();
        assertEquals(DownloadTask2.DownloadState.PAUSE.ordinal(),
                AudioFmDownloadStore.getInstance().getRecords("album2").get("track2").downloadState);
        assertFalse(manager.isDownloading());

        assertTrue(manager.resumeAll());
        assertFalse(manager.resumeAll());
        assertTrue(manager.isDownloading());

        manager.deleteRecords(Collections.singletonList(task("album2", "track2").getRecord()));
        assertFalse(manager.hasTask("album2", "track2"));
        assertTrue(AudioFmDownloadStore.getInstance().getRecords("album2").isEmpty());
    }
}
