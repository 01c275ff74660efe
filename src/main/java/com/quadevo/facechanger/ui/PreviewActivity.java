/*
 * Plays a single video full-screen from the URL in the "videoUrl" extra, with only the back button
 * active. The ImagePreviewView is built and started in onCreate, paused and resumed with the
 * activity, and released in onDestroy. Each resume also reports whether the URL is local or
 * online.
 */
package com.quadevo.facechanger.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.video.editor.app.community.preview.ImagePreviewView;
import com.quadevo.facechanger.R;

import java.util.HashMap;

/**
 * 预览活动
 */
public class PreviewActivity extends Activity {

    private ImagePreviewView videoView = null;
    /**
     * Starts empty and is replaced in onCreate by the intent extra, which onResume then
     * classifies.
     */
    private String videoUrl = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatManager.getInstance().reportEvent("FACE_CHANGER_PREVIEW_CREATE", new HashMap());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_video_preview);

        FrameLayout root = (FrameLayout) findViewById(R.id.video_container);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The shared preview layout also has share, save and option controls; they are hidden here
        // so that only back remains usable.
        findViewById(R.id.share_button).setVisibility(View.INVISIBLE);
        findViewById(R.id.save_button).setVisibility(View.INVISIBLE);
        findViewById(R.id.back_icon).setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_back));
        findViewById(R.id.option_button).setVisibility(View.INVISIBLE);

        videoUrl = getIntent().getStringExtra("videoUrl");
        videoView = new ImagePreviewView(this, videoUrl, null);
        // The player fills the video_container frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        root.addView(videoView, params);
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseVideoView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.preview_status_bar));
        }
        if (videoView != null) videoView.resume();

        // The check ignores case: a URL beginning with "HTTPS" lowercases to "https" and counts as
        // online, while a file path counts as local.
        if (!videoUrl.toLowerCase().startsWith("http")) {
            StatManager.getInstance().reportEvent("FACE_CHANGER_PREVIEW_LOCAL", new HashMap());
        } else {
            StatManager.getInstance().reportEvent("FACE_CHANGER_PREVIEW_ONLINE", new HashMap());
        }

        // The general preview event is sent on every resume, in addition to the local or online
        // one.
        StatManager.getInstance().reportEvent("FACE_CHANGER_PREVIEW", new HashMap());
    }

    /**
     * Runs under the activity's lock, so calls from different threads release the view one at a
     * time.
     */
    public synchronized void releaseVideoView(){
        if (videoView != null) {
            videoView.release();
        }
    }

}
