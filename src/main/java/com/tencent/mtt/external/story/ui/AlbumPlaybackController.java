/*
 * Zooms the first picture of each album cover in the card, one animator per column, with staggered
 * starts so the columns pulse in turn. start finds the covers by walking the view tree and keeps
 * its animators in running; stop cancels them and resets the scale, and release also drops the
 * card so later starts do nothing. A non-empty running list keeps start from adding a second set.
 */
package com.tencent.mtt.external.story.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Plays the album card's thumbnails: each column's picture slowly zooms in and out, the columns one
 * after another, until stopped.
 */
public class AlbumPlaybackController {
    /**
     * One zoom in lasts this long; with REVERSE repeat, a full in-and-out cycle takes twice as
     * long.
     */
    static final long ZOOM_MS = 3000;
    static final float ZOOM = 1.08f;

    private ViewGroup card;
    private final int columnCount;
    private final int itemHeight;
    private final ArrayList<ObjectAnimator> running = new ArrayList<>();

    public AlbumPlaybackController(ViewGroup card, int columnCount, int itemHeight) {
        this.card = card;
        this.columnCount = columnCount;
        this.itemHeight = itemHeight;
    }

    public void start() {
        // After release, or while animators still run, start does nothing.
        if (card == null || !running.isEmpty()) {
            return;
        }
        ArrayList<AlbumCoverView> covers = new ArrayList<>();
        findCovers(card, covers);
        for (int i = 0; i < covers.size() && i < columnCount; i++) {
            View picture = covers.get(i).getChildAt(0);
            picture.setPivotY(itemHeight / 2f);
            ObjectAnimator zoom = ObjectAnimator.ofPropertyValuesHolder(picture,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, ZOOM), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, ZOOM));
            zoom.setDuration(ZOOM_MS);
            // Spreads the starts over one zoom: with 3 columns the delays are 0, 1000 and 2000 ms;
            // the loop bound keeps columnCount above zero here.
            zoom.setStartDelay(i * ZOOM_MS / columnCount);
            zoom.setRepeatCount(ValueAnimator.INFINITE);
            zoom.setRepeatMode(ValueAnimator.REVERSE);
            zoom.start();
            running.add(zoom);
        }
    }

    /**
     * Depth-first, so covers come in child order, and it does not search inside a cover.
     */
    private static void findCovers(View view, ArrayList<AlbumCoverView> found) {
        if (view instanceof AlbumCoverView) {
            found.add((AlbumCoverView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findCovers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The pictures stand still at their own size again. */
    public void stop() {
        for (ObjectAnimator zoom : running) {
            zoom.cancel();
            ((View) zoom.getTarget()).setScaleX(1f);
            ((View) zoom.getTarget()).setScaleY(1f);
        }
        running.clear();
    }

    public void release() {
        stop();
        card = null;
    }
}
