/*
 * Builds a horizontal bar that shows the current track's title. It can also show a round
 * play/pause control that draws progress, and a cover image that opens the player. The bar holds
 * the controller's current track and registers a StateListener on it, so state changes refresh the
 * control. A MusicObserver moves that listener to the new track when the track changes. While the
 * track is in state 1 or 6, a Timer reads the controller's position once a second and posts the
 * progress to the main thread; making the bar VISIBLE rereads the track and registers the
 * observer, and detaching undoes both.
 */
package com.tencent.mtt.external.explorerone.view.music.bar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.ai.dobby.main.ui.base.CustomProgressView;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.music.MusicTrack;
import com.tencent.mtt.external.explorerone.view.music.MusicController;
import com.tencent.mtt.external.explorerone.view.music.MusicObserver;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import com.quadevo.facechanger.R;

import com.quadevo.facechanger.AppResources.ColorIds;

import java.util.Timer;
import java.util.TimerTask;

public class MusicPlayerBar extends QBLinearLayout {
    /**
     * One listener instance is moved from track to track, so it can be removed from the old track
     * before being added to the new one.
     */
    private StateListener trackListener;
    /**
     * Null until the controller has a track; replaced on a track change and whenever the bar is
     * made VISIBLE.
     */
    private MusicTrack currentTrack;
    private QBTextView titleView;
    private QBImageView coverImage;
    private CustomProgressView progressView;
    /**
     * Null when no polling runs; each start cancels and replaces the previous timer, so one is
     * active at a time.
     */
    protected Timer progressTimer = null;
    /**
     * Registered with the controller only in setVisibility(VISIBLE) and removed on detach.
     */
    MusicObserver playerObserver;

    public MusicPlayerBar(Context context, final boolean showProgress, final boolean showCover) {
        super(context);

        setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.bar_padding_left), 0, 0, 0);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Snapshot taken at construction; the title is filled only when it is non-null, and
        // otherwise the bar ends the constructor GONE.
        currentTrack = MusicController.getInstance().getCurrentTrack();

        // Title TextView
        titleView = new QBTextView(context);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setTextSizeInPx(ResourceUtils.getDimensionPixelSize(R.dimen.bar_title_text_size));
        titleView.setTextColorNormalPressIds(R.color.text_normal, R.color.text_pressed);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        if (currentTrack != null) {
            titleView.setText(formatTitle(currentTrack));
        }
        // Fills the height and, with weight 1, takes whatever width the fixed-size control and the
        // wrap-content cover leave.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        lp.weight = 1;
        addView(titleView, lp);

        // 播放/暂停按钮
        if (showProgress) {
            progressView = new CustomProgressView(context);
            progressView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentTrack != null) {
                        // States 2 and 5 resume and state 4 plays the same track again, both
                        // recording a stats event; states 1, 3 and 6 pause, and any other state
                        // ignores the tap.
                        switch (currentTrack.getState()) {
                            case 2:
                            case 5:
                                MusicController.getInstance().resume();
                                AssistantStats.sendEvent("BPZS14");
                                break;
                            case 4:
                                MusicController.getInstance().play(currentTrack);
                                AssistantStats.sendEvent("BPZS14");
                                break;
                            case 1:
                            case 3:
                            case 6:
                                MusicController.getInstance().pause();
                                break;
                        }
                    }
                }
            });
            lp = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.control_size),
                    ResourceUtils.getDimensionPixelSize(R.dimen.control_size));
            lp.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.control_margin_left);
            addView(progressView, lp);
        }

        // 封面
        if (showCover) {
            // The padded container takes the click, so the tap area is the icon plus its padding.
            QBLinearLayout container = new QBLinearLayout(context);
            container.setPadding(
                    ResourceUtils.getDimensionPixelSize(R.dimen.cover_padding_horizontal),
                    ResourceUtils.getDimensionPixelSize(R.dimen.cover_padding_vertical),
                    ResourceUtils.getDimensionPixelSize(R.dimen.cover_padding_horizontal),
                    ResourceUtils.getDimensionPixelSize(R.dimen.cover_padding_vertical));
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MusicController.getInstance().openPlayer();
                    AssistantStats.sendEvent("BPZS19");
                }
            });
            coverImage = new QBImageView(context);
            ExplorerUtils.setupImageView(coverImage);
            coverImage.setImageIds(R.drawable.icon_song_large, 0, 0, ColorIds.toolbar_top);
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(coverImage,
                    new LinearLayout.LayoutParams(
                            ResourceUtils.getDimensionPixelSize(R.dimen.icon_size),
                            ResourceUtils.getDimensionPixelSize(R.dimen.icon_size)));
            lp = new LinearLayout.LayoutParams(-2, -2);
            addView(container, lp);
        }

        // The timer task skips every tick unless the state is 1 or 6, so starting it here changes
        // nothing while the track is in another state.
        if (showProgress) {
            updateState();
            startProgressTimer();
        }

        // With showProgress false there is no progress view, so this listener does nothing.
        trackListener = new StateListener() {
            @Override
            public void onStateChanged() {
                if (showProgress) {
                    updateState();
                }
            }
        };

        if (currentTrack != null) {
            currentTrack.addListener(trackListener);
        }
        playerObserver =  new MusicObserver() {
            @Override
            public void onTrackChanged() {
                // Posted to the main thread executor so the listener swap and view updates run on
                // the UI thread.
                BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (currentTrack != null) {
                            currentTrack.removeListener(trackListener);
                        }
                        currentTrack = MusicController.getInstance().getCurrentTrack();
                        titleView.setText(formatTitle(currentTrack));

                        if (showProgress) {
                            setProgress(0);
                            updateState();
                        }

                        currentTrack.addListener(trackListener);

                        // A hidden bar is revealed for states 3, 1 or 6; going through
                        // setVisibility also rereads the track and registers the observer.
                        if ((currentTrack.getState() == 3
                                || currentTrack.getState() == 1
                                || currentTrack.getState() == 6)
                                && getVisibility() != VISIBLE) {
                            setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };

        // A bar built without a track gets no observer until something calls
        // setVisibility(VISIBLE).
        if (currentTrack == null) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Appends "-" and the artist only when the artist is non-empty: title "A", artist "B" gives
     * the prefix then "A-B". Expects a non-null track.
     */
    private String formatTitle(MusicTrack track) {
        String info = "正在播放  " + track.title;
        if (!TextUtils.isEmpty(track.artist)) {
            info += "-" + track.artist;
        }
        return info;
    }

    /**
     * States 1, 3 and 6 pass through and restart polling, 2 and 5 display as 2 with the timer
     * untouched, and 4 displays as 2 and stops polling. Needs progressView, so callers guard with
     * showProgress or a null check.
     */
    private void updateState() {
        if (currentTrack != null) {
            switch (currentTrack.getState()) {
                case 1:
                case 3:
                case 6:
                    progressView.setState(currentTrack.getState());
                    startProgressTimer();
                    break;
                case 2:
                case 5:
                    progressView.setState(2);
                    break;
                case 4:
                    progressView.setState(2);
                    stopProgressTimer();
                    break;
            }
        }
    }

    private void setProgress(float progress) {
        progressView.setProgress(progress);
    }

    /**
     * Stopping first keeps repeated calls from updateState to one timer; the first tick comes
     * after 250 ms, then every 1000 ms on the timer's own thread.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        progressTimer = new Timer();
        try {
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (currentTrack != null &&
                            (currentTrack.getState() == 1
                                    || currentTrack.getState() == 6)) {
                        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                            @Override
                            public void run() {
                                int duration = MusicController.getInstance().getDuration();
                                int pos = MusicController.getInstance().getCurrentPosition();
                                if (duration <= 0) {
                                    setProgress(0);
                                } else {
                                    // Percent played: position 30000 of duration 120000 gives
                                    // 30000 * 100 / 120000 = 25.
                                    float progress = pos * 100f / duration;
                                    setProgress(progress);
                                }
                            }
                        });
                    }
                }
            }, 250, 1000);
        } catch (Error e) {
            // If scheduling throws an Error, the reference is dropped, a garbage collection is
            // requested, and the bar runs without progress polling.
            progressTimer = null;
            System.gc();
        }
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            // Nulling matters because a cancelled Timer cannot be scheduled again, so the next
            // start creates a fresh one.
            progressTimer.purge();
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching removes both the track listener and the player observer, and stops the timer.
        stopProgressTimer();
        if (currentTrack != null && trackListener != null) {
            currentTrack.removeListener(trackListener);
        }
        if (playerObserver != null) {
            MusicController.getInstance().removeObserver(playerObserver);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE refreshes the bar: it rereads the current track, moves the listener, resets
        // the control when present and registers the observer; GONE and INVISIBLE only hide the
        // view.
        if (visibility == View.VISIBLE) {
            if (currentTrack != null) {
                currentTrack.removeListener(trackListener);
            }
            currentTrack = MusicController.getInstance().getCurrentTrack();
            titleView.setText(formatTitle(currentTrack));
            if (progressView != null) {
                setProgress(0);
                updateState();
            }

            currentTrack.addListener(trackListener);

            if ((currentTrack.getState() == 3
                    || currentTrack.getState() == 1
                    || currentTrack.getState() == 6)
                    && getVisibility() != VISIBLE) {
                setVisibility(View.VISIBLE);
            }

            MusicController.getInstance().addObserver(playerObserver);
        }
    }

}
