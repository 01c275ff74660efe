/*
 * Hosts a camera and media picker controller as the whole screen, fixed in portrait, passing it
 * the launching intent's extras and exposing the intent's videoUrl. It logs entry events, opens
 * the camera once both runtime permissions of request 1 are granted, and closes otherwise.
 */
package com.quadevo.facechanger.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.QbActivityBase;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.video.editor.camera.capture.CameraFragmentController;

import java.util.HashMap;

public class PicSelectActivity extends QbActivityBase {

    /**
     * Created in onCreate and released in onDestroy; its view is the activity's content.
     */
    CameraFragmentController mediaPicker;
    View pickerView;
    String videoUrl;

    /**
     * Null when the intent is missing or has no videoUrl extra.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        StatManager.getInstance().reportEvent("FACE_CHANGER_PIC_SELECT_CREATE", new HashMap<String, String>());
        Intent i = getIntent();
        Bundle extras = null;
        // Without an intent, extras stays null and the controller is built with null extras.
        if (i != null) {
            videoUrl = i.getStringExtra("videoUrl");
            extras = i.getExtras();
        }
        mediaPicker = new CameraFragmentController(this, null, extras);
        mediaPicker.onCreate();
        pickerView = mediaPicker.getView();

        setContentView(pickerView);

        StatManager.getInstance().reportEvent("FACE_CHANGER_SELECT_PICTURE", new HashMap<String, String>());

        // The show_guid extra adds one more event; a missing flag counts as false.
        if (extras != null && extras.getBoolean("show_guid", false)) {
            StatManager.getInstance().reportEvent("FACE_CHANGER_GUID_SELECT_PICTURE", new HashMap<String, String>());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPicker.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:

                // Fewer than two results, such as an empty array, count as denied; results past
                // the first two are ignored.
                boolean isAllGrantedAllPermission = grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (isAllGrantedAllPermission) {
                    mediaPicker.openCamera(1);
                }else {
                    // The activity finishes first and the toast then runs as a main-thread task.
                    finish();
                    BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            MttToaster.show("打开相机失败，请开启权限后重试", Toast.LENGTH_SHORT);
                        }
                    });
                }
                break;

        }
    }
}
