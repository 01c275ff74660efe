/*
 * Drives a camera capture page. It opens the camera through a CameraController, feeds the
 * controller's texture, size, facing and orientation into a CameraRenderer that draws onto the
 * view's SurfaceTexture, and sends results to a CameraPreviewView. The flow starts in
 * onSurfaceAvailable and goes through the permission chain on Android M and later, then through
 * openCamera and startRenderer. activate and deactivate, also reached from onResume and onPause,
 * restart or stop the preview. After opening or switching, the camera parameters are read back
 * from the controller and pushed to the renderer, and a captured photo stays in tempFile until it
 * is handed on or deleted.
 */
package com.tencent.mtt.video.editor.camera.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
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
import com.tencent.mtt.mediamagic.bridge.GraphicsEngine;
import com.tencent.mtt.qbgl.utils.QBSize;
import com.tencent.mtt.qbgl.utils.QBUtils;
import com.tencent.mtt.setting.camera.CameraSettings;
import com.tencent.mtt.video.editor.app.permission.CameraPermissions;
import com.tencent.mtt.video.editor.app.record.TabPage;
import com.tencent.mtt.video.editor.camera.CameraController;
import com.tencent.mtt.video.editor.camera.CameraControllerFactory;
import com.tencent.mtt.video.editor.camera.CameraGuard;
import com.tencent.mtt.video.editor.facemerge.EditorBasePage;
import com.tencent.mtt.video.editor.facemerge.EditorController;
import com.tencent.mtt.video.editor.facemerge.FaceImageProcessor;
import com.tencent.mtt.video.editor.render.CameraRenderListener;
import com.tencent.mtt.video.editor.render.CameraRenderer;
import com.tencent.mtt.video.editor.util.PreviewSizeCalculator;
import com.quadevo.facechanger.R;
import com.quadevo.facechanger.ui.LoadingActivity;
import com.quadevo.facechanger.ui.PicSelectActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

import java.io.File;
import java.io.IOException;

public class CameraFragmentController extends EditorBasePage implements CameraRenderListener
{
    private CameraPreviewView cameraView = null;
	private CameraController recorder = null;
	private CameraRenderer renderer = null;
	/**
	 * Display surface and its size as reported by the view; previewSize must be set before
	 * openCamera runs, because the requested capture size is derived from it.
	 */
	private SurfaceTexture previewTexture = null;
	private QBSize previewSize = null;
	private QBSize outputSize = null;
	private boolean frontCamera = false;
	private int orientation = 0;
	/**
	 * Texture the camera writes into and the renderer reads from; switchCamera replaces it, and
	 * release() frees it.
	 */
	private SurfaceTexture renderTexture = null;
	// 1 or 2, applied by applyMode()
	private int mode = 2;
	/**
	 * Requested facing; openCamera and switchCamera overwrite it with the facing actually opened,
	 * and release() saves it to CameraSettings.
	 */
	private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    Bundle options = null;
	private Context context;
	public EditorController host;
    private CameraModeBar imageSelectView;
    private FaceImageProcessor loader;

	public CameraFragmentController(Context ctx, EditorController host, Bundle options)
	{
		this.context = ctx;
		this.options = options;
		this.host = host;
		// Restores the facing saved by the last release(), defaulting to front.
		cameraId = CameraSettings.getInstance().getCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	@Override
    public void onCreate() {
		createCameraView();
	}

	public void adjustPreviewSize(float viewWidth, float viewHeight) {
		if (recorder != null) {
			// Only meaningful once a camera is open, since it relies on outputSize, orientation
			// and frontCamera from openCamera.
			QBSize viewSize = PreviewSizeCalculator.calculate(outputSize, orientation, frontCamera, previewSize, viewWidth, viewHeight);
			recorder.setViewSize(viewSize.mWidth, viewSize.mHeight);
		}
	}

	@Override
    public void onError(int code, String msg) {
		cameraView.showToast(msg);
	}

	@Override
    public View getView() {
		return cameraView.getView();
	}

	public void onSurfaceAvailable(SurfaceTexture texture, int surfaceWidth, int surfaceHeight) {
		// A null texture is ignored, so nothing opens until a real surface arrives.
		if (texture == null) return;
		previewTexture = texture;
		previewSize = new QBSize(surfaceWidth, surfaceHeight);
		// On M and later each runtime permission is checked first, and startRenderer runs at the
		// end of that chain.
		if (AppConfig.getSdkVersion() >= Build.VERSION_CODES.M)
			requestPermission(0);
		else
			startRenderer();
	}

	private void startRenderer() {
		boolean opened = openCamera(cameraId);
		if (opened) {
			// The renderer is built once; later reopenings in activate only push new camera
			// parameters and restart it.
			if (renderer == null) {
				renderer = new CameraRenderer(context);
			    renderer.init(this, GraphicsEngine.getInstance());
			    renderer.setDisplayTexture(previewTexture);
			    renderer.setDisplaySize(previewSize);
			    renderer.setCameraId(cameraId);
			    renderer.setCameraTexture(renderTexture);
			    renderer.setCameraSize(outputSize);
			    renderer.setFrontCamera(frontCamera);
			    renderer.setOrientation(orientation);
			    renderer.start();
			}
		} else {
			// Reached when openCamera returns false, which leaves recorder null.
			cameraView.showToast("打开相机失败，请开启权限后重试");
		}
	}

	@Override
    public void release() {
		// Tears down the renderer before the camera and the camera texture it reads from.
		if (renderer != null){
			renderer.release();
			renderer = null;
		}
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (renderTexture != null) {
		    renderTexture.release();
		    renderTexture = null;
        }
        // Persists the current facing so the next controller reopens the same camera.
        CameraSettings.getInstance().setCameraId(cameraId);

		if (loader != null) loader.cancel();
	}

	@Override
    public TabPage getImageSelectView() {
	    if (imageSelectView == null) {
            imageSelectView = new CameraModeBar(context, "image/*");
            // show_tab defaults to true, so the bar is hidden only when the option is explicitly
            // false.
            if (options != null && !options.getBoolean("show_tab", true)) {
                imageSelectView.setVisibility(View.INVISIBLE);
            }
        }
		return imageSelectView;
	}

	@Override
    public void setFullscreen(boolean fullscreen) {
	    // Only a true argument shows the rejection toast; either way the page returns to capture,
	    // the preview restarts and the last photo is deleted.
	    if (fullscreen) {
            MttToaster.show("很遗憾，您拍摄的图片不符合规范，请重新拍摄！", Toast.LENGTH_SHORT);
        }
		if (cameraView != null) cameraView.showCapture();
		if (recorder != null) recorder.restartPreview();
		deleteTempFile();
	}

	public void finishActivity() {
		if (context instanceof Activity) {
			((Activity)context).finish();
		}
		deleteTempFile();
	}

	public void openPreview() {
		// Requires a photo from onPictureTaken that still exists on disk.
		if (tempFile == null || !tempFile.exists()) return;

		Intent intent = new Intent(context, LoadingActivity.class);
		intent.putExtra("picture", tempFile.getAbsolutePath());
		if (context instanceof PicSelectActivity) {
			String url = ((PicSelectActivity) context).getVideoUrl();
			// A null or http URL goes under videoUrl; any other value is treated as a local video
			// and goes under video.
			if (url == null || url.startsWith("http")) {
				intent.putExtra("videoUrl", url);
			} else {
				intent.putExtra("video", url);
			}
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {}
	}

	@Override
    public void activate() {
		// If the preview cannot restart, or no camera is open yet, the camera is reopened from
		// scratch and the renderer is fed the new camera parameters.
		if ((recorder == null && renderer != null) || (recorder != null && !recorder.restartPreview())) {
			if (recorder != null) recorder.release();
			recorder = null;

			boolean opened = openCamera(cameraId);
			if (!opened) {
				cameraView.showToast("打开相机失败，请开启权限后重试");
			} else if (recorder != null) {
				renderer.setCameraId(cameraId);
				renderer.setCameraTexture(renderTexture);
				renderer.setCameraSize(outputSize);
				renderer.setFrontCamera(frontCamera);
				renderer.setOrientation(orientation);
				renderer.restart();
			}
		}

		cameraView.showControls();
		// Reapplies the current mode to the new or restarted controller and to the view.
		applyMode();

        if (renderer != null) renderer.setPaused(false);
	}

	@Override
    public void deactivate() {
		// Leaving the page on the back camera in any mode but 2 resets it to mode 2 before the
		// preview stops.
		if (mode != 2 && cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
			mode = 2;
			applyMode();
		}
		if (recorder != null) recorder.stopPreview();
        if (renderer != null) renderer.setPaused(true);
	}

	public void pausePreview() {
		if (recorder != null) recorder.stopPreview();
	}

	@Override
    public void onResume() {
        activate();
    }

	@Override
	public void onPageEnter() {}

	@Override
	public void onPageLeave() {}

	@Override
	public void onPageReset() {}

	@Override
    public void onDestroy() {
		if (cameraView != null)
			cameraView.release();
	}

	@Override
    public void onPause() {
        deactivate();
    }

	private File tempFile;
    /**
     * Despite its name, this also asks the renderer for a picture; the result returns later
     * through onPictureTaken.
     */
    public void reportStat() {

        if (renderer != null) {
            renderer.takePicture();
        }
        StatManager.getInstance().report("AWSP120");
        if (host != null && host.videoInfo != null) {
            StatManager.getInstance().report("AWSP120_" + host.videoInfo.videoId);
        }
    }
    public void switchTab() {
        // Toggles between modes 1 and 2; any other value is left as it is.
        if (mode == 1)
            mode = 2;
        else if (mode == 2)
            mode = 1;

        applyMode();
    }

	private void applyMode()
	{
		switch (mode) {
		// Mode 1 puts the controller into photo mode and resets the view; mode 2 selects video
		// mode. cameraView must exist, so onCreate has to run first.
		case 1:
			if (recorder != null) recorder.applyPhotoMode();
			cameraView.onPreviewReset();
			break;
		case 2:
			if (recorder != null) recorder.applyVideoMode();
			cameraView.onResumed();
			break;
		}
	}

    public void switchCamera() {
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            // Leaving the back camera first forces mode 2.
            if (mode != 2) {
                mode = 2;
                applyMode();
            }
            cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

	    if (recorder != null) {
            final SurfaceTexture previousTexture = renderTexture;
            // A fresh texture is made because the renderer may still be reading the old one until
            // the restart below takes effect.
            renderTexture = QBUtils.createSurface();
            recorder.switchCamera(cameraId, renderTexture);
            // The controller may open a different camera than asked, so id, size and orientation
            // are read back from it.
            cameraId = recorder.getCameraId();
            outputSize = recorder.getOutputSize();
            // Derived from the camera actually opened, which may differ from the one asked for.
            frontCamera = recorder.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT;
            orientation = recorder.getOrientation();
            renderer.setCameraId(cameraId);
            renderer.setCameraSize(outputSize);
            renderer.setFrontCamera(frontCamera);
            renderer.setCameraTexture(renderTexture);
            renderer.setOrientation(orientation);
            renderer.restart();
            cameraView.onCameraChanged(cameraId);

            // the old texture is released on the render side once it is no longer used
            renderer.post(new Runnable() {
                @Override
                public void run() {
                    if (previousTexture != null) previousTexture.release();
                }
            });
        }
    }

	private void createCameraView() {
		cameraView = new CameraPreviewView(context, this);
	}

	public boolean openCamera(int cameraId) {
		// Does nothing and returns true when a camera is already open with a known output size; a
		// controller without an output size is discarded and reopened.
		if (recorder == null || outputSize == null) {
        	if (recorder != null) {
                recorder.release();
                recorder = null;
        	}

            // A blocked camera is handed to CameraGuard and reported as opened, leaving recorder
            // null.
            if (CameraGuard.isBlocked(context)) {
                CameraGuard.handleBlocked(context);
                return true;
            }

            if (renderTexture == null) renderTexture = QBUtils.createSurface();

            recorder = CameraControllerFactory.create();
            recorder.setSurfaceTexture(renderTexture);
            // Requests half the view size at 30 fps; a 1080x1920 surface asks for 540x960, and the
            // controller picks the actual output size.
            boolean opened = recorder.open(new QBSize(previewSize.mWidth / 2f, previewSize.mHeight / 2f), 30, cameraId);
            if (!opened) {
                recorder.release();
                recorder = null;
                return false;
            }

            recorder.startPreview();

            this.cameraId = recorder.getCameraId();
            outputSize = recorder.getOutputSize();
            frontCamera = this.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
            orientation = recorder.getOrientation();

            // Tells the view when a different camera was opened than the one requested.
            if (this.cameraId != cameraId) cameraView.onCameraChanged(this.cameraId);
        }

        return true;
	}

    // asks for each required permission in turn, then starts the renderer
    private void requestPermission(final int index) {
        // Past the last permission, e.g. index 2 with two permissions, the chain ends and the
        // renderer starts.
        if (index >= CameraPermissions.permissions.length) {
            startRenderer();
            return;
        }

        if (!PermissionUtils.hasPermission(CameraPermissions.permissions[index])) {

            PermissionUtils.requestPermission(PermissionUtils.createRequest(CameraPermissions.permissions_reason[index]), new PermissionBundle.Callback() {

                @Override
                public void onPermissionRequestGranted(boolean granted) {
                    // Moves to the next permission whatever the granted flag says; only cancelling
                    // the revoke dialog stops the chain by finishing the activity.
                    requestPermission(index + 1);
                }

                @Override
                public void onPermissionRevokeCanceled() {
                    if (context instanceof Activity)
                        ((Activity) context).finish();
                }
            }, true);
        } else {
            requestPermission(index + 1);
        }
    }

    private void deleteTempFile() {
        // The field is cleared on the calling thread at once, and the file itself is deleted later
        // on the IO executor; delete errors are ignored.
        final File file = tempFile;
        tempFile = null;
	    if (file != null) {
	        BrowserExecutorSupplier.forIoTasks().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (file != null && file.exists())
                            FileUtils.delete(file);
                    } catch (IOException e) {
                    }
                }
            });
        }
    }

    @Override
    public void onPictureTaken(String path, Bitmap bitmap) {
        // An empty path leaves the previous tempFile in place, but the view still receives the
        // result.
        if (!TextUtils.isEmpty(path)) tempFile = new File(path);
        cameraView.onPhotoReady(path, bitmap);
    }

    @Override
    public void onStateChanged(boolean success) {}

    @Override
    public String getTitle() {
        return null;
    }

    public void pickImage() {
        // Builds the image selector's configuration through its builder chain, setting the back
        // icon and action-bar color.
        com.yuyh.library.imgsel.d.b config = new com.yuyh.library.imgsel.d.b.a_2()
                .a(false)
                .c(false)
                .b(false)
                .b(R.drawable.ic_action_back_white)
                .a(ResourceUtils.getColor(R.color.action_bar_bg)).a();

        Intent intent = new Intent(context, ISListActivity.class);
        intent.putExtra("config", config);
        if (context instanceof PicSelectActivity)
            intent.putExtra("videoUrl", ((PicSelectActivity) context).getVideoUrl());

        try {
            context.startActivity(intent);
        } catch (Exception e) {}

        // The capture activity finishes right after launching the selector, whether or not the
        // launch succeeded, and the temp photo is deleted.
        finishActivity();
    }
}
