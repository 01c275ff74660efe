package com.quadevo.facechanger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.quadevo.facechanger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    /** The template url arrives in the "videoUrl" extra, as the template list sends it; here a loopback one. */
    @Test
    public void playsTheTemplateAndBackFinishes() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("videoUrl", "http://127.0.0.1:8080/mould/t.mp4");
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, open).setup();
        PreviewActivity preview = controller.get();
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.share_button).getVisibility());

        ViewGroup player = (ViewGroup) ((ViewGroup) preview.findViewById(R.id.video_container)).getChildAt(0);
        ShadowVideoView video = shadowOf((VideoView) player.getChildAt(0));
        assertEquals("http://127.0.0.1:8080/mould/t.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

        preview.findViewById(R.id.back_button).performClick();
        assertTrue(preview.isFinishing());
    }
}
