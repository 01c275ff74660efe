package com.tencent.mtt.external.story.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tencent.mtt.external.story.model.ImageFileInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The story player builds its scene from the default theme and plays it frame by frame to the end. */
@RunWith(RobolectricTestRunner.class)
public class FramePlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String picture(String name, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void playingAdvancesFramesToTheEnd() throws Exception {
        ArrayList<ImageFileInfo> images = new ArrayList<>();
        images.add(new ImageFileInfo(picture("a.png", 90, 160)));
        images.add(new ImageFileInfo(picture("b.png", 160, 90)));

        final int[] frames = {0};
        final int[] ends = {0};
        final float[] lastDuration = {0};
        FramePlayer player = new FramePlayer(null);
        player.setListener(new PlaybackListener() {
            public boolean onStateChanged(int state) {
                frames[0]++;
                return true;
            }

            public boolean onStateChanged(int state, boolean end) {
                if (end) ends[0]++;
                return true;
            }

            public void onProgress(float time, float duration) {
                lastDuration[0] = duration;
            }
        });
        player.setSize(90, 160);
        player.setText("Trip");
        player.init(images);

        // Two pictures in three-frame slots.
        assertEquals(6f, player.getDuration(), 0f);
        assertEquals(6f, lastDuration[0], 0f);
        assertTrue(player.hasAnimations());

        player.scaleTime(1f, 60f); // one frame unit per step
        int steps = 0;
        while (player.getCurrentTime() <= player.getDuration() && steps < 100) {
            player.drawFrame(true);
            steps++;
        }
        assertEquals(7, steps);
        // Each picture's animation and the caption fade started once; the end was told once.
        assertEquals(3, frames[0]);
        assertEquals(1, ends[0]);
        // The first sprite grew from scale 1 to the theme's 1.1 or 1.2.
        BasePlayer.Sprite first = player.sprites.get(0);
        assertTrue(first.getAnimationScaleX() > 1.05f);
        player.release();
    }
}
