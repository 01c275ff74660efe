package com.tencent.smtt.audio.export;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

import com.tencent.smtt.audio.export.interfaces.IAudioClient;
import com.tencent.smtt.audio.export.interfaces.RemoteMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Part of the stand-in for the browser-core audio SDK (com.tencent.smtt.audio.export): the
 * presenter, playing each entity's audio URL with android.media.MediaPlayer and reporting to the
 * view and client. Mode 2 (a playlist set by the app) has no "play one" cycle; it falls back to
 * list loop.
 */
class MediaPlayerAudioPresenter implements IAudioPresenter, RemoteMediaPlayer {

    private static final int CYCLE_ONE = 0;
    private static final int CYCLE_LIST = 1;
    private static final int CYCLE_SHUFFLE = 2;
    private static final int CYCLE_REPEAT_ONE = 3;

    private IAudioView view;
    private IAudioClient client;
    private MediaPlayer player;
    private boolean prepared;
    private int pendingSeek;
    private int mode = 1;
    private int cycleType = CYCLE_LIST;
    private PlayListBase playList;
    private final Random random = new Random();

    @Override
    public void init(Context context, IAudioView view) {
        this.view = view;
        this.mode = 1;
    }

    @Override
    public void setIAudioClient(IAudioClient client) {
        this.client = client;
    }

    @Override
    public void start() {
        if (player != null && prepared) {
            if (!player.isPlaying()) {
                player.start();
                if (view != null) view.onAudioPlay();
            }
        } else if (player == null && getCurrentEntity() != null) {
            playAudioInIndex(playList.getIndex());
        }
    }

    @Override
    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            if (view != null) view.onAudioPause();
        }
    }

    @Override
    public void exit() {
        reportChange();
        releasePlayer();
        if (view != null) view.onReleaseView();
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == 2 && cycleType == CYCLE_ONE) {
            cycleType = CYCLE_LIST;
        }
        if (view != null) view.onChangeMode(mode);
    }

    @Override
    public int getModeType() {
        return mode;
    }

    @Override
    public int getCycleType() {
        return cycleType;
    }

    @Override
    public void setCycpeType(int cycleType) {
        this.cycleType = cycleType;
        if (player != null) player.setLooping(cycleType == CYCLE_REPEAT_ONE);
        if (view != null) view.onChangeCycleStatus(cycleType);
    }

    @Override
    public void seek(int position) {
        if (player != null && prepared) {
            player.seekTo(Math.max(0, position));
        } else {
            pendingSeek = position;
        }
    }

    @Override
    public void seekBeforePrepare(int position) {
        pendingSeek = position;
    }

    /** Asks the view first; a view answering false starts the audio itself later. */
    @Override
    public void playAudioInIndex(int index) {
        if (playList == null || playList.getEntityWithIndex(index) == null) return;
        if (view == null || view.onShowConfirmDialog(index)) {
            startAudioWithoutQueryApnType(index);
        }
    }

    @Override
    public void startAudioWithoutQueryApnType(int index) {
        TbsAudioEntity entity = playList != null ? playList.getEntityWithIndex(index) : null;
        if (entity == null) return;
        reportChange();
        releasePlayer();
        playList.setIndex(index);
        if (view != null) {
            view.onShowControllerView();
            view.onStartNewAudio(entity, index, 0);
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setLooping(cycleType == CYCLE_REPEAT_ONE);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p != player) return;
                prepared = true;
                if (pendingSeek > 0) p.seekTo(pendingSeek);
                pendingSeek = 0;
                p.start();
                TbsAudioEntity current = getCurrentEntity();
                if (current != null) current.setTotalTime(p.getDuration());
                if (view != null) {
                    view.onPrepared(p.getDuration(), current);
                    view.onAudioPlay();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p != player) return;
                if (view != null) view.onCompletion(getCurrentEntity());
                playAfterCompletion();
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (p != player) return true;
                if (view != null) {
                    TbsAudioEntity current = getCurrentEntity();
                    view.setAudioValid(current, false);
                    view.onError(what, extra);
                    view.onAudioProcessError();
                }
                releasePlayer();
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                if (p == player && view != null) view.onBufferingUpdate(percent);
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer p) {
                if (p == player && view != null) view.OnSeekComplete();
            }
        });
        try {
            mp.setDataSource(entity.getAudioURL());
            mp.prepareAsync();
        } catch (Exception e) {
            if (view != null) {
                view.setAudioValid(entity, false);
                view.onError(1, Integer.MIN_VALUE);
            }
            releasePlayer();
        }
    }

    private void playAfterCompletion() {
        int size = playList != null ? playList.getPlayList().size() : 0;
        if (size == 0) return;
        switch (cycleType) {
            case CYCLE_SHUFFLE:
                startAudioWithoutQueryApnType(random.nextInt(size));
                break;
            case CYCLE_LIST:
                startAudioWithoutQueryApnType((playList.getIndex() + 1) % size);
                break;
            case CYCLE_REPEAT_ONE:
                break; // the player loops
            default:
                if (view != null) view.onAudioPause();
                break;
        }
    }

    @Override
    public boolean goForward(int millis) {
        return seekBy(millis);
    }

    @Override
    public boolean goBack(int millis) {
        return seekBy(-millis);
    }

    private boolean seekBy(int delta) {
        if (player == null || !prepared) return false;
        int target = player.getCurrentPosition() + delta;
        player.seekTo(Math.max(0, Math.min(target, player.getDuration())));
        return true;
    }

    @Override
    public boolean playNextAudio() {
        if (playList == null) return false;
        int next = playList.getIndex() + 1;
        if (next >= playList.getPlayList().size()) {
            if (cycleType != CYCLE_LIST || playList.getPlayList().isEmpty()) return false;
            next = 0;
        }
        playAudioInIndex(next);
        return true;
    }

    @Override
    public boolean playLastAudio() {
        if (playList == null) return false;
        int previous = playList.getIndex() - 1;
        if (previous < 0) return false;
        playAudioInIndex(previous);
        return true;
    }

    @Override
    public void setPlayList(ArrayList<TbsAudioEntity> list) {
        PlayListBase base = new PlayListBase();
        base.setPlayList(list);
        playList = base;
        if (view != null) view.onPlayListUpdate();
    }

    @Override
    public PlayListBase getCurrentPlayList() {
        return playList;
    }

    @Override
    public TbsAudioEntity getCurrentEntity() {
        return playList != null ? playList.getEntityWithIndex(playList.getIndex()) : null;
    }

    @Override
    public RemoteMediaPlayer getRemoteMediaPlayer() {
        return player != null ? this : null;
    }

    @Override
    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : pendingSeek;
    }

    @Override
    public void setSpeedType(float speed) {
        if (player != null && prepared) {
            PlaybackParams params = player.getPlaybackParams();
            player.setPlaybackParams(params.setSpeed(speed));
        }
    }

    /** Tells the client the current entity is being left, with how far it got. */
    private void reportChange() {
        TbsAudioEntity entity = getCurrentEntity();
        if (client == null || player == null || entity == null) return;
        long position = getCurrentPosition();
        entity.setLastPlayTime(position);
        Map<String, String> stats = new HashMap<>();
        stats.put("url", String.valueOf(entity.getAudioURL()));
        stats.put("position", String.valueOf(position));
        client.onAudioChange(entity, stats, position);
        client.onPlayHistoryUpdate();
    }

    private void releasePlayer() {
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        if (mp != null) {
            try {
                mp.release();
            } catch (Exception ignored) {
            }
        }
    }
}
