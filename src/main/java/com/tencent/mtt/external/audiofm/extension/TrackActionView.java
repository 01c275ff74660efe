/*
 * Shows two buttons for one track, download and add-to-favorites, and keeps their states in step
 * with the favorites manager and the download manager. bindTrack sets the track and reads each
 * button's starting state. Taps send requests, and the states then follow the replies from the
 * listeners registered in the constructor. Those listeners stay registered until
 * unregisterListeners is called. The add button changes only when onPlayProgress reports success
 * for a stored request code, or when onDataChanged re-reads membership on event 7. The download
 * button switches to its downloaded state as soon as it is tapped, and again when the download
 * manager reports a task for this track.
 */
package com.tencent.mtt.external.audiofm.extension;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.regions.ToolbarResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.db.pub.AudioRecord;
import com.tencent.mtt.external.audiofm.MTT.stTrackIdItem;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.external.audiofm.download.AudioFmDownloadListener;
import com.tencent.mtt.external.audiofm.download.DownloadTask2;
import com.tencent.mtt.external.audiofm.data.AudioFMManager;
import com.tencent.mtt.external.audiofm.ui.widget.ActionButtonView;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.external.audiofm.util.AudioFMUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.quadevo.facechanger.AppResources.DrawableRes2;

/**
 * 节目列表中每个item的操作按钮
 */
@SuppressLint("UseSparseArrays")
public class TrackActionView extends QBLinearLayout
        implements View.OnClickListener, AudioFMManager.AudioFMPlayListener, AudioFMManager.AudioFMStateListener,
        AudioFmDownloadListener, ActionButtonView.ActionButtonListener {
    private Context context;
    private String fmId;
    private String trackId;
    private ActionButtonView addButton;
    private ActionButtonView downloadButton;
    private AudioFMManager fmManager;
    /**
     * Code returned by removeFavorites. onPlayProgress compares it with the incoming
     * state to switch the add button back to state 1.
     */
    private int removeRequestCode;
    /**
     * Code returned by requestAddTracks. onPlayProgress compares it with the incoming
     * state to switch the add button to state 2.
     */
    private int addRequestCode;

    public TrackActionView(Context context) {
        super(context);
        this.context = context;

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.HORIZONTAL);

        int rightMargin = ResourceUtils.dip2px(16);

        addButton = new ActionButtonView(this.context);
        // State 1 uses the add icon and state 2 the added icon; onButtonClick receives the state
        // the button was in when tapped.
        addButton.addState(1, DrawableRes2.trackAddIcon, 0);
        addButton.addState(2, DrawableRes2.trackAddedIcon, 0);
        // Ids 5 and 6 let onButtonClick tell the two buttons apart.
        addButton.setId(5);
        addButton.setListener(this);


        downloadButton = new ActionButtonView(this.context);
        downloadButton.addState(3, DrawableRes2.trackDownloadIcon, ToolbarResIds.toolbarIcon01, ToolbarResIds.toolbarIcon06);
        downloadButton.addState(4, DrawableRes2.trackDownloadedIcon, ToolbarResIds.toolbarIcon01, ToolbarResIds.toolbarIcon06);
        downloadButton.setListener(this);
        downloadButton.setId(6);


        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        // The download button is added first, so it sits to the left of the add button; the second
        // button gets its own copy of the layout params.
        addView(downloadButton, buttonParams);
        addView(addButton, new LayoutParams(buttonParams));

        fmManager = AudioFMManager.getInstance();
        // The casts choose the listener interface that each overloaded register method expects.
        fmManager.addStateListener((AudioFMManager.AudioFMStateListener) this);
        fmManager.addPlayListener((AudioFMManager.AudioFMPlayListener) this);
        AudioFMDownloadManager.getInstance().addListener(this);
    }

    public void unregisterListeners() {
        fmManager.removeStateListener((AudioFMManager.AudioFMStateListener) this);
        fmManager.removePlayListener((AudioFMManager.AudioFMPlayListener) this);

        AudioFMDownloadManager.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onButtonClick(int state, View button) {
        // id selects the button (5 or 6, set in the constructor). state is the one the button
        // was in when it was tapped.
        int id = button.getId();
        if (id == 5) {
            if (state == 1) {
                // The button state is not changed here. It switches only when
                // onPlayProgress reports this request code.
                addRequestCode = fmManager.requestAddTracks(AudioFMUtils.toTrackIdList(new stTrackIdItem(fmId, trackId)));
            } else if (state == 2) {
                // As with adding, the button stays in state 2 until onPlayProgress reports this
                // request code.
                removeRequestCode = fmManager.removeFavorites(AudioFMUtils.toTrackIdList(new stTrackIdItem(fmId, trackId)));
            }
        } else if (id == 6) {
            // Unlike the add button, this one switches to state 4 at once without waiting for a
            // reply, and a stat event is reported.
            AudioFMDownloadManager.getInstance().startDownload(fmId, trackId);
            downloadButton.setState(4);
            StatReporter.report("XTFM14");
        }
    }

    @Override
    public void onPlayProgress(int aid, boolean success, int fileSize, int requestCode, boolean isNotify) {
        // A failed reply leaves the button unchanged, and the add code is checked before the
        // remove code.
        if (success) {
            if (requestCode == addRequestCode) {
                addButton.setState(2);
            } else if (requestCode == removeRequestCode) {
                addButton.setState(1);
            }
        }
    }

    @Override
    public void onTaskChanged(DownloadTask2 task) {
        AudioRecord record = task.getRecord();
        // Any change reported for this track's task shows the downloaded icon, and tasks of other
        // tracks are ignored.
        if (record.fmId.equals(fmId) && record.trackId.equals(trackId)) {
            downloadButton.setState(4);
        }
    }

    public void bindTrack(String fmId, String trackId) {
        this.fmId = fmId;
        this.trackId = trackId;
        // The state is read again on every bind, so a reused row shows the new track's state
        // rather than the old one.
        boolean trackAdded = fmManager.hasTrack(fmId, trackId);
        addButton.setState(trackAdded ? 2 : 1);
        boolean downloadExists = AudioFMDownloadManager.getInstance().hasTask(fmId, trackId);
        downloadButton.setState(downloadExists ? 4 : 3);
    }

    @Override
    public void onDataChanged(boolean success, int event, int id) {
        // Membership is read again only for a successful event 7 and only once bindTrack has set
        // both ids.
        if (success && event == 7 && fmId != null && trackId != null) {
            boolean trackAdded = fmManager.hasTrack(fmId, trackId);
            addButton.setState(trackAdded ? 2 : 1);
        }
    }


}
