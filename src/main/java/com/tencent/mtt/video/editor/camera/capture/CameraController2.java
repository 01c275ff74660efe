/*
 * Runs a camera capture page that opens the camera onto a preview texture, takes one photo, saves
 * it as a JPEG and passes it on for processing. The texture arrives through onTextureReady, which
 * on API 23 and up first walks the required runtime permissions in order before ensureCamera calls
 * openCamera. A shutter press goes reportEntry, then takePicture, then onPictureTaken, which
 * decodes, rotates and writes the image on the IO pool and hands the result back on the main
 * thread. confirmPhoto launches the processing screen with the saved file, while setFullscreen
 * (retake) and closeEditor throw it away. initView must run before any method that touches
 * previewView, and openCamera does nothing until a texture has been stored.
 */
package com.tencent.mtt.video.editor.camera.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.permission.PermissionBundle;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.base.utils.permission.PermissionUtils;
import com.tencent.mtt.qbgl.utils.QBSize;
import com.tencent.mtt.video.editor.app.permission.CameraPermissions;
import com.tencent.mtt.video.editor.app.camera.CameraProxy;
import com.tencent.mtt.video.editor.app.record.TabPage;
import com.tencent.mtt.video.editor.camera.CameraGuard;
import com.tencent.mtt.video.editor.facemerge.EditorBasePage;
import com.tencent.mtt.video.editor.facemerge.EditorController;
import com.tencent.mtt.video.editor.facemerge.FaceImageProcessor;
import com.tencent.mtt.video.editor.info.VideoInfoLoader;
import com.quadevo.facechanger.AppResources;
import com.quadevo.facechanger.ui.LoadingActivity;
import com.quadevo.facechanger.ui.PicSelectActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class CameraController2 extends EditorBasePage implements Camera.PictureCallback
{
    /**
     * Used to leave the page when a permission prompt is cancelled, and to tag capture stats with
     * the current video id.
     */
    public EditorController session;
    private FacePreviewView previewView = null;
	private CameraProxy camera = null;
	private SurfaceTexture surfaceTexture = null;
	private QBSize previewSize = null;
	/**
	 * 2 means video mode with previewView.onLeave, and 1 means photo mode with
	 * previewView.onEnter. Any other value makes applyPreviewMode do nothing.
	 */
	private int previewMode = 2;
	/**
	 * Starts at -1 so that the first successful openCamera always differs and reports the id
	 * through previewView.onRetry.
	 */
	private int cameraId = -1;
	/**
	 * Non-null only between a successful save and the next retake or close.
	 */
	private File photoFile;
    private CameraModeBar imageSource;
    private FaceImageProcessor releaseHandler;
    private Context context;

    /**
     * The preview view is not built here, so initView must be called before getView, onResume or
     * any camera callback.
     */
    public CameraController2(Context ctx, EditorController editorController,
                             Bundle intent)
    {
        context = ctx;
        session = editorController;
    }
    
    /**
     * A null camera is tolerated so the view still switches state, but previewView must already
     * exist.
     */
    private void applyPreviewMode()
    {
        switch (previewMode)
        {
            case 2:
            	if (camera != null) {
            		camera.applyVideoMode();
            	}
            	previewView.onLeave();
            	break;
            case 1:
            	if (camera != null) {
            		camera.applyPhotoMode();
            	}
                previewView.onEnter();
                break;
            default:
                break;
        }
    }

    private void createPreviewView()
    {
        previewView = new FacePreviewView(context, this);
    }
    
    /**
     * The field is cleared at once, before the delete runs on the IO pool, so a photo saved
     * afterwards is not removed. A null field does nothing.
     */
    private void deleteCapturedFile()
    {
        final File file = photoFile;
        photoFile = null;
        if (file != null)
        {
            BrowserExecutorSupplier.forIoTasks().execute(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        if (file != null && file.exists()) {
                            FileUtils.delete(file);
                        }
                    } catch (IOException e)
                    {
                        // ignore
                    }
                }
            });
        }
    }

    /**
     * Asks for CameraPermissions.permissions one index at a time and moves to the next when the
     * permission is already held or the request returns. For example, with two entries: index 0 is
     * granted, index 1 is already held, then index 2 reaches the end and opens the camera.
     * Cancelling a revoke prompt calls session.goBack and ends the chain.
     */
    private void requestPermissionAt(final int index){
        if(index>= CameraPermissions.permissions.length){
            ensureCamera();
        } else {
            if(!PermissionUtils.hasPermission(CameraPermissions.permissions[index])){
                PermissionUtils.requestPermission(PermissionUtils.createRequest(CameraPermissions.requestCodes[index]), new PermissionBundle.Callback() {
                    @Override
                    public void onPermissionRequestGranted(boolean isPermissionCanceled) {
                        // Advances whatever isPermissionCanceled holds. ensureCamera then reports
                        // any resulting open failure.
                        requestPermissionAt(index+1);
                    }

                    @Override
                    public void onPermissionRevokeCanceled() {
                        session.goBack();
                    }
                },true);
            }else {
                requestPermissionAt(index+1);
            }
        }
    }
    /**
     * The toast appears only when openCamera returns false, meaning there is no texture yet or the
     * open failed. A blocked camera counts as handled, so no toast is shown.
     */
    private void ensureCamera(){
        if(!openCamera()){
            previewView.showToast("打开相机失败，请开启权限后重试");
        }
    }
    public void initView() {
        createPreviewView();
    }
    
    /**
     * A null texture is ignored. The size becomes previewSize, which openCamera passes for both of
     * its size arguments.
     */
    public void onTextureReady(SurfaceTexture texture, int width, int height)
    {
        if (texture != null) {
            this.surfaceTexture = texture;
            previewSize = new QBSize(width, height);
            // Runtime permissions exist only from API 23, so older devices open the camera
            // directly.
            if (AppConfig.getSdkVersion() >= 23) {
                requestPermissionAt(0);
            } else {
                ensureCamera();
            }
        }
    }

    @Override
    public View getView() {
        return previewView.getView();
    }

    @Override
    public void release() {
        if (camera != null)
        {
            camera.release();
            camera = null;
        }

        if(releaseHandler!=null){
            releaseHandler.cancel();
        }
    }

    /**
     * Created lazily once, and later calls return the same instance.
     */
    @Override
    public TabPage getGallery() {
        if (imageSource == null)
        {
            imageSource = new CameraModeBar(context, "image/*");
        }
            return imageSource;
    }

    /**
     * Acts as retake. true only adds a rejection toast first, and onPictureTaken calls it with
     * false after a failed save. Then the edit state is restored, the preview restarted and the
     * previous photo file deleted.
     */
    @Override
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen)
        {
            MttToaster.show("很遗憾，您拍摄的图片不符合规范，请重新拍摄！",
                Toast.LENGTH_SHORT);
        }

        if (previewView != null)
        {
            previewView.showEditState();
        }
        if (camera != null)
        {
            camera.restartPreview();
        }
        // 重拍，则将草稿箱清除
        deleteCapturedFile();
    }

    @Override
    public void onResume() {
        // If the preview cannot restart, the camera is rebuilt from scratch. A null camera is not
        // reopened here.
        if (camera != null && !camera.restartPreview())
        {
            camera.release();
            camera = null;
            if(!openCamera()){
                previewView.showToast("打开相机失败，请开启权限后重试");
            }
        }
        previewView.showCaptureButtons();
        // Re-applied so the camera mode matches previewMode after a reopen, and after onPause
        // forced mode 2.
        applyPreviewMode();
    }

    @Override
    public void onPause() {
        // Photo mode is dropped only for camera 0 when pausing, so the next resume starts camera 0
        // in mode 2.
        if (previewMode != 2 && cameraId == 0)
        {
            previewMode = 2;
            applyPreviewMode();
        }
        if (camera != null)
        {
            camera.stopPreview();
        }
    }

    @Override
    public void onStart() {
        // onStart and onStop simply reuse the resume and pause paths.
        onResume();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onStop() {
        onPause();
    }

    /**
     * Any open camera is released first. Returns true when the camera opened or when CameraGuard
     * reported it blocked and handled it. Returns false when there is no texture or open fails,
     * and in that case camera stays null.
     */
    public boolean openCamera()
    {
    	boolean result = false;
    	if (camera != null)
    	{
    		camera.release();
    		camera = null;
    	}
    	if (surfaceTexture != null) {
    	    if(CameraGuard.isBlocked(context)){
                CameraGuard.handleBlocked(context);
    	        result = true;
            }else{
                camera = new CameraProxy();
                camera.setSurfaceTexture(surfaceTexture);
                // The stored preview size is passed twice.
                if (!camera.open(previewSize, previewSize, 30, 1))
                {
                    camera.release();
                    camera = null;
                } else {
                    camera.startPreview();
                    int newId = camera.getCameraId();
                    // onRetry is called only when the opened camera differs from the last known
                    // id.
                    if (cameraId != newId)
                    {
                        cameraId = newId;
                        previewView.onRetry(cameraId);
                    }
                    result = true;
                }
            }

    	}
    	return result;
    }

    /**
     * Toggles previewMode between 2 and 1, leaving other values alone, and applies the result in
     * either case.
     */
    public void switchCamera()
    {
        if (previewMode == 2)
        {
            previewMode = 1;
        } else if (previewMode == 1)
        {
            previewMode = 2;
        }
    	applyPreviewMode();
    }

    /**
     * Flips cameraId between 0 and 1, then takes the id of the camera that actually opened. Leaving
     * camera 0 first forces mode 2, the same rule onPause applies.
     */
    public void toggleFlash()
    {
    	if (cameraId == 0)
    	{
    		if (previewMode != 2)
    		{
    			previewMode = 2;
    			applyPreviewMode();
    		}
    		cameraId = 1;
    	} else
    		cameraId = 0;
    	if (camera != null)
    	{
    		camera.switchCamera(cameraId, surfaceTexture);
    		cameraId = camera.getCameraId();
    	}
    	// Called even without an open camera, in which case it gets the requested id unchanged.
    	previewView.onRetry(cameraId);
    }

    /**
     * A picture is taken only when a camera is open, but both stat events are recorded either way.
     * The second event carries the video id when one is known.
     */
    public void reportEntry()
    {
        if(camera!=null){
            camera.takePicture(this);
        }
        StatManager.getInstance().recordAction("AWSP120");
        if(session!=null&&session.videoInfo!=null)
            StatManager.getInstance().recordAction("AWSP120_"+session.videoInfo.videoId);
    }

    public void pausePreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * Does nothing unless the saved file still exists. The photo path goes out as "picture". A
     * PicSelectActivity host adds its video URL as "video" when it is non-null and does not start
     * with "http", and as "videoUrl" otherwise, null included. Activity launch exceptions are
     * swallowed.
     */
    public void confirmPhoto() {
        if(photoFile!=null&&photoFile.exists()){
            if (cameraId == 1) {
                StatManager.getInstance().recordAction("AWSP043");
            }
            String photo[] = new String[1];
            photo[0] = photoFile.getAbsolutePath();
            Intent intent = new Intent(context, LoadingActivity.class);
            intent.putExtra("picture", photo[0]);
            if(context instanceof PicSelectActivity){
                String videoUrl = ((PicSelectActivity) context).getVideoUrl();
                if(videoUrl!=null&&!videoUrl.startsWith("http")){
                    intent.putExtra("video", videoUrl);
                }else{
                    intent.putExtra("videoUrl", videoUrl);
                }
            }
            try{
                context.startActivity(intent);
            }catch (Exception e){}
        }
    }

    /**
     * Only an Activity context is finished, but the captured file is deleted in every case.
     */
    public void closeEditor() {
        if(context instanceof Activity) {
            ((Activity) context).finish();
        }
        deleteCapturedFile();
    }

    /**
     * Builds the image-selector config and starts ISListActivity with it, passing the host's video
     * URL when available. It then calls closeEditor, which finishes the host and drops any
     * captured photo.
     */
    public void pickFromAlbum() {
        com.yuyh.library.imgsel.d.b config = new com.yuyh.library.imgsel.d.b.a_2()
                .a(false)
                .c(false)
                .b(false)
                .b(AppResources.DrawableRes2.albumIcon)
                .a(ResourceUtils.getColor(AppResources.ColorRes2.themeColor))
                .a();

        Intent intent = new Intent(context,
                ISListActivity.class);
        intent.putExtra("config", config);
        if(context instanceof PicSelectActivity){
            intent.putExtra("videoUrl", ((PicSelectActivity) context).getVideoUrl());
        }
        try{
            context.startActivity(intent);
        }catch (Exception e){}
        closeEditor();
    }

    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
        final CameraProxy proxy = CameraController2.this.camera;
        if (proxy == null) {
            return;
        }
        // Read on the callback thread, before the work moves to the IO pool.
        final int orientation = proxy.getOrientation();
        BrowserExecutorSupplier.forIoTasks().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
                Matrix matrix = new Matrix();
                // Rotates by the camera's orientation in degrees, so 90 turns a 1920x1080 frame
                // into 1080x1920.
                matrix.preRotate(orientation);
                final Bitmap rotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                String savePath = VideoInfoLoader.getPhotoDir(CameraController2.this.context);
                // Named by the current time in milliseconds. Any file already at that path is
                // deleted first.
                final File file = new File(savePath,System.currentTimeMillis()+".jpg");
                if (file.exists()) {
                    file.delete();
                }

                FileOutputStream os = null;
                boolean saved = false;
                // On a write failure the partial file is removed and the page returns to capture.
                try {
                    os = new FileOutputStream(file);
                    // Written at JPEG quality 100, and the stream is nulled after closing so
                    // finally does not close it twice.
                    rotated.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                    os.close();
                    os = null;
                    saved = true;
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                        }
                    }
                }
                if (!saved) {
                    file.delete();
                    BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            previewView.showToast("保存图片失败，请重新拍摄");
                            setFullscreen(false);
                        }
                    });
                    return;
                }
                if(rotated != null) {
                    // photoFile is assigned on the main thread, after the file has been written.
                    BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            String path = file.getAbsolutePath();
                            if(!TextUtils.isEmpty(path)) {
                                photoFile = new File(path);
                            }
                            previewView.showResultImage(path, rotated);
                        }
                    });
                }
            }
        });
    }
}
