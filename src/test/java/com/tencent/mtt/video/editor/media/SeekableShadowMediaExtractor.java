package com.tencent.mtt.video.editor.media;

import android.media.MediaExtractor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Robolectric's extractor with seekTo, which its shadow lacks (the native call is a no-op there, so
 * a reader that reached the end stayed there). Its tracks carry no sample times or sync flags, so
 * the first sample is the one sync sample and every seek goes back to it, as SEEK_TO_PREVIOUS_SYNC.
 */
@Implements(MediaExtractor.class)
public class SeekableShadowMediaExtractor extends ShadowMediaExtractor {

    @Implementation
    protected void seekTo(long timeUs, int mode) {
        Arrays.fill((int[]) ReflectionHelpers.getField(this, "trackSampleReadPositions"), 0);
        Arrays.fill((int[]) ReflectionHelpers.getField(this, "trackLastReadSize"), 0);
    }
}
