package com.tencent.mtt.video.editor.facemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.tencent.mtt.mediamagic.bridge.GraphicsEngine;
import com.tencent.mtt.video.editor.face.task.FaceModelTask;
import com.tencent.mtt.video.editor.facemesh.MeshData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class FaceModelBuilderTest {

    @After
    public void clearSetting() {
        System.clearProperty("ytcommon.auth.url");
    }

    /** The engine's licence is refused, so no face is found and the build reports failure. */
    @Test
    public void licenceRefusedMeansNoFaceAndFailure() throws Exception {
        LicenceServer server = new LicenceServer();
        try {
            System.setProperty("ytcommon.auth.url", server.url());
            Context ctx = RuntimeEnvironment.getApplication();
            GraphicsEngine.getInstance().init(ctx);
            Bitmap picture = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(200, 160, 140));
            final List<Object> events = new ArrayList<Object>();
            FaceModelBuilder.createFaceModel(ctx, picture, null, 0, new FaceModelCallback() {
                public void onFaceModelCreateSuccess(Bitmap face, Bitmap mask, Bitmap result, MeshData.FaceMesh mesh) {
                    events.add("success");
                }

                public void onFaceModelCreateFailed() {
                    events.add("failed");
                }

                public void onFaceModelCreateProgress(int progress) {
                    events.add(progress);
                }
            }, new FaceModelTask.CancelFlag());
            assertEquals(java.util.Arrays.<Object>asList(10, 20, "failed"), events);
            assertTrue(events.indexOf("success") < 0);
        } finally {
            server.stop();
        }
    }
}
