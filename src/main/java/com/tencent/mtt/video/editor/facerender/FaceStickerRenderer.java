/*
 * Composites a face sticker onto camera frames on its own QBTimer thread, which owns the GL
 * context. startTimer creates the timer. onTimerStart then builds an output SurfaceTexture, the
 * EGL context, the camera input, an off-screen canvas and a mesh renderer. Each message 103,
 * posted by setRenderTime, runs renderFrame: it draws the camera texture, tracks faces on it, and
 * draws the frame plus a textured face mesh to the output surface. In faceMode 1 the sticker is
 * built once in the background from the live face, colour-matched to the template, and handed back
 * through processedBitmap and stickerPending. shutdown stops the timer, whose onTimerStop frees
 * everything.
 */
package com.tencent.mtt.video.editor.facerender;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

import com.tencent.common.task.TaskRunner;
import com.tencent.common.utils.bitmap.BitmapUtils;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.mediamagic.bridge.FaceData;
import com.tencent.mtt.mediamagic.bridge.GraphicsEngine;
import com.tencent.mtt.qbgl.opengl.QBGLCanvas;
import com.tencent.mtt.qbgl.opengl.QBGLContext;
import com.tencent.mtt.qbgl.opengl.QBGLDrawer;
import com.tencent.mtt.qbgl.opengl.QBGLInput;
import com.tencent.mtt.qbgl.opengl.QBGLSurface;
import com.tencent.mtt.qbgl.utils.QBSize;
import com.tencent.mtt.qbgl.utils.QBTimer;
import com.tencent.mtt.qbgl.utils.QBUtils;
import com.tencent.mtt.video.editor.core.ComposeTask;
import com.tencent.mtt.video.editor.core.FaceTracker;
import com.tencent.mtt.video.editor.facemesh.FaceMeshBuilder;
import com.tencent.mtt.video.editor.facemesh.MatrixHelper;
import com.tencent.mtt.video.editor.facemesh.MeshData;
import com.tencent.mtt.video.editor.facemesh.TextureMeshRenderer;
import com.tencent.mtt.video.editor.facemodel.ColorTransfer;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class FaceStickerRenderer implements QBTimer.QBTimerCallback
{
	private float renderTime = 0;
	// OpenGL
	private QBSize canvasSize = null;
	private SurfaceTexture cameraTexture = null;
	private QBGLInput input = null;
	private QBGLCanvas canvas = null;
	private QBGLDrawer drawer = null;
	/**
	 * Canvas texture holding the current camera frame; it is tracked, then drawn as the
	 * background.
	 */
	private int textureId = 0;
	// Output
	private SurfaceTexture outputTexture = null;
	private Surface outputSurface = null;
	private QBGLContext glContext = null;
	private QBGLSurface glSurface = null;
	// Timer
	private QBTimer timer = null;

	// FACEFACE ENGINE
	private FaceTracker faceTracker = null;

	// MESH / BITMAP
	TextureMeshRenderer faceDecorator = null;
	Bitmap sourceBitmap = null;
	MeshData.FaceMesh filterConfig = null;
	
	ComposeTask params = null;

	/**
	 * Stays true until a sticker texture exists. onTimerStart clears it for faceMode 0; the
	 * background capture clears it in faceMode 1. While it is true in faceMode 1, no face mesh is
	 * drawn. It is volatile because the background task writes it.
	 */
	volatile boolean stickerPending = true;

	public FaceStickerRenderer(float surfaceWidth, float surfaceHeight, ComposeTask params)
	{
		canvasSize = new QBSize(surfaceWidth, surfaceHeight);
		sourceBitmap = params.faceBitmap;
		filterConfig = params.faceMesh;
		this.params = params;
		faceTracker = new FaceTracker();
	}

	/**
	 * Builds and initialises a tracker only when none exists, e.g. after onTimerStop released it;
	 * it runs for message 101 on the timer thread.
	 */
	private void initFaceTracker(GraphicsEngine ms,GraphicsEngine bl,String arg) {
		if (faceTracker == null) {
			faceTracker = new FaceTracker();
			faceTracker.init((int) canvasSize.mWidth, (int) canvasSize.mHeight, 3.0f, ms);
		}
	}

	private void clearFaceState() {
	}
	int errorCount = 0;
	/**
	 * Runs on the timer thread for message 103. The camera frame goes into the off-screen canvas
	 * and is tracked there, then the canvas texture and, once a sticker is ready and a face is
	 * found, the mesh go to the output surface.
	 */
	private void renderFrame() {
		glContext.makeCurrent(this.glSurface);

		canvas.begin();
		// 16384 is GL_COLOR_BUFFER_BIT.
		GLES20.glClear(16384);
		GLES20.glViewport(0, 0, (int) canvasSize.mWidth, (int) canvasSize.mHeight);
		input.draw(false, true);
		textureId = canvas.texture();

		List<FaceData> faces = null;
		
		if(faceTracker!=null)
		{
			try{
				// A tracking failure does not stop the frame: getFaces is still read below, and
				// only the first four failures are reported, each tagged with its count.
				faceTracker.track(textureId);
			}catch(Exception e){
				if( errorCount < 4){
					errorCount++;
					StatManager.getInstance().reportEvent("AWNWF51_D-FACE-TRACK-"+errorCount);
				}
			}
			faces  = faceTracker.getFaces();
		}
				
		

		if (faces != null && faces.isEmpty() == false){
			// 判断第一个人脸 是否需要实时 检测
			FaceData face = faces.get(0);

			if (params.faceMode == 1)
			{

				// The counter starts at 0 and is set to -1 after capturing, so the capture runs
				// once: the sixth frame with a face in faceMode 1 reaches 6 and triggers it.
				if(frameCounter >=0 )
				{

					frameCounter++;
					if( frameCounter > 5)
					{

						frameCounter = -1;

						List<float[]> points = new ArrayList<float[]>();
						if (face != null)
						{
							for (float[] point : face.points)
							{
								// Copies rather than edits face.points, because the same points
								// are mapped in place further down. Each coordinate is doubled and
								// shifted by half the canvas, e.g. x 180 on a 720-wide canvas
								// becomes 0, the centre of the ortho range set in onTimerStart.
								points.add(new float[] { point[0] * 2 - canvasSize.mWidth / 2, point[1] * 2 - canvasSize.mHeight / 2 });
							}
						}

						// Read before canvas.end(), while the canvas holding the camera frame is
						// still the target, so the background task gets that frame.
						final Bitmap frame = QBUtils.readBitmapFromGL((int) canvasSize.mWidth, (int) canvasSize.mHeight);
						// Runs off the GL thread; each released check lets shutdown abandon the
						// work between steps.
						TaskRunner.postToBackground(new Callable<Void>() {

							public Void show() throws Exception
							{
								if (released)
								{
									return null;

								}
								Bitmap cropBmp = FaceMeshBuilder.cropToPoints(frame, points, null);
								Bitmap created = BitmapUtils.createScaleBitmap(cropBmp, params.templateBitmap.getWidth(), params.templateBitmap.getHeight(), 0);
								// Keeps the central four fifths: for a 500x400 result the crop is
								// 400x320 starting at (50, 40).
								int h = (int) (created.getHeight() * 4f / 5f);
								int w = (int) (created.getWidth() * 4f / 5f);
								Bitmap cropedBmp = null;
								if (released)
								{
									return null;
								}
								cropedBmp = Bitmap.createBitmap(created, (created.getWidth() - w) / 2, (created.getHeight() - h) / 2, w, h, null, false);

								Bitmap resultBmp = null;
								if (released)
								{
									return null;
								}
								// setPremultiplied exists only from API 19.
								if (AppConfig.getSdkVersion() >= 19)
								{
									cropedBmp.setPremultiplied(false);
								}
								resultBmp = ColorTransfer.transferColorLab(ContextHolder.getAppContext(), params.templateBitmap, cropedBmp);
								if (AppConfig.getSdkVersion() >= 19)
								{
									resultBmp.setPremultiplied(false);
								}
								// Keep the colour channels, take the alpha channel from the mask
								for (int x = 0; x < resultBmp.getWidth(); x++)
									for (int y = 0; y < resultBmp.getHeight(); y++)
									{
										if (released)
										{
											return null;
										}
										// The loops span resultBmp, so alphaMask must be at least
										// that large or getPixel throws.
										int front = resultBmp.getPixel(x, y) & 0x00ffffff;
										int back = params.alphaMask.getPixel(x, y) & 0xff000000;

										resultBmp.setPixel(x, y, front | back);
									}
								
								// The bitmap is published before stickerPending is cleared, so the
								// GL thread finds it when it first draws the mesh.
								processedBitmap = resultBmp;

								stickerPending = false;
								return null;
							}

							@Override
							public Void call() throws Exception {
								return show();
							}

						});
						// 截取人脸
						
						

					}

				}

			}
		}
				
		canvas.end();
		GLES20.glClear(16384);
		GLES20.glViewport(0, 0, (int) canvasSize.mWidth, (int) canvasSize.mHeight);
		drawer.draw(textureId);

		// Draws the mesh when a face exists and either the mode needs no capture or the captured
		// sticker is ready.
		if ((params.faceMode != 1 || !stickerPending) && faces != null && faces.isEmpty() == false)		
		{
			FaceData face = faces.get(0);
			if (face != null)
			{
				// Map tracker coordinates into the centred canvas space
				for (float[] point : face.points )
				{
					// Same mapping as the capture copy above, but written into the tracker's own
					// points, which setFaces then receives.
					point[0] = point[0] * 2 - canvasSize.mWidth / 2;
					point[1] = point[1] * 2 - canvasSize.mHeight / 2;
				}
			}

			if (processedBitmap != null)
			{
				// Uploaded here because only this thread has the context current; cleared so each
				// processed bitmap is uploaded once.
				faceDecorator.uploadTexture(processedBitmap);
				processedBitmap = null;
			}
			faceDecorator.setFaces(faces);
			faceDecorator.draw();

		}
		// Frames posted here reach outputTexture, which GlPreviewRenderer reads through
		// getOutputTexture.
		glContext.swapBuffers(glSurface);
	}

	/**
	 * Null until onTimerStart has created it on the timer thread.
	 */
	public SurfaceTexture getOutputTexture() {
		return outputTexture;
	}

	/**
	 * Only stores the time and posts message 103; startTimer must have run first, since this needs
	 * timer.
	 */
	public void setRenderTime(float time)
	{
		renderTime = time;
		timer.sendMessage(103);
	}
    
	public void setCameraTexture(SurfaceTexture cameraTexture) {
		this.cameraTexture = cameraTexture;
	}

	/**
	 * Creates the timer at most once; onTimerStart then runs on the timer thread.
	 */
	public void startTimer()
	{
		if (timer == null)
		{
			timer = new QBTimer("timer-widget");
			timer.setCallback(this);
			timer.startTimer(true);
		}
	}
	
	int frameCounter = 0;
	
	volatile Bitmap processedBitmap = null;
	
	/**
	 * Set by shutdown and polled by the background capture task so it can stop early.
	 */
	private volatile boolean released = false;
	
	/**
	 * Drops queued init, clear and render messages, then stops the timer; GL teardown happens in
	 * onTimerStop.
	 */
	public void shutdown()
	{
		released = true;
		timer.removeAllMessage(101);
		timer.removeAllMessage(102);
		timer.removeAllMessage(103);
		if (timer != null)
		{
			timer.stopTimer(true);
			timer = null;
		}
	}
	
	// /////////////////////////////////////////////////////////////////////////
	// QBTimerCallback
	@Override
	public void onTimerStart(QBTimer timer)
	{
		// OpenGL
		outputTexture = QBUtils.createSurface();
		outputTexture.setDefaultBufferSize((int) canvasSize.mWidth, (int) canvasSize.mHeight);
		outputSurface = new Surface(outputTexture);
		glContext = new QBGLContext();
		glContext.create(2);
		glSurface = new QBGLSurface();
		glSurface.create(glContext, outputSurface);
		glContext.makeCurrent(glSurface);
		input = new QBGLInput();
		input.update(canvasSize, canvasSize, 0);
		input.setSurface(cameraTexture);
		canvas = new QBGLCanvas();
		canvas.open((int) canvasSize.mWidth, (int) canvasSize.mHeight);
		drawer = new QBGLDrawer();
		drawer.open((int) canvasSize.mWidth, (int) canvasSize.mHeight, false);
		// Centred orthographic space matching the point mapping in renderFrame: x runs from minus
		// half to plus half the canvas width.
		MatrixHelper.setOrtho(-canvasSize.mWidth / 2, canvasSize.mWidth / 2, -canvasSize.mHeight / 2, canvasSize.mHeight / 2, 1.0f, 10.0f);
		MatrixHelper.setLookAt(0.0f, 0.0f, -2.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f);
		faceDecorator = new TextureMeshRenderer();
		// faceMode 0 uses the supplied face bitmap directly, so the mesh can be drawn from the
		// first frame with a face.
		if (params.faceMode == 0)
		{
			faceDecorator.uploadTexture(sourceBitmap);
			stickerPending = false;
		}
		faceDecorator.setMesh(filterConfig);
		faceTracker.init((int) canvasSize.getWidth(), (int) canvasSize.getHeight(), 2, GraphicsEngine.getInstance());
		QBUtils.setOpenGLDefaultConfigs();

		// Other modes wait for the capture in renderFrame, so a hint is shown on the UI thread for
		// 3000 ms.
		if (params.faceMode != 0)
		{
			TaskRunner.postToUi(new Callable<Void>() {

				public Void show() throws Exception
				{
					MttToaster.show(ResourceUtils.getString(AppResources.StringRes.FACE_CAPTURE_HINT), 3000);
					return null;
				}

				@Override
				public Void call() throws Exception {
					return show();
				}

			});
		}
	}

	@Override
	public void onTimerLooping(QBTimer timer)
	{
	}

	@Override
	public void onTimerMessage(QBTimer timer, int msgId, Map<String, Object> data)
	{
		// Every message runs on the timer thread, the only thread with this GL context current.
		switch (msgId)
		{
		case 101:
			initFaceTracker((GraphicsEngine)data.get("faceEngine"), (GraphicsEngine)data.get("widgetEngine"),(String)data.get("widgetPath"));
			break;
		case 102:
			clearFaceState();
			break;
		case 103:
			renderFrame();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTimerStop(QBTimer timer)
	{
		// Releases tracker and mesh renderer first, then drawers, canvas and input, then the EGL
		// surface and context, and last the output Surface and SurfaceTexture.
		if(faceTracker!=null){
			faceTracker.release();
			faceTracker = null;
		}
		if (faceDecorator != null)
		{
			faceDecorator.release();
		}
		if (drawer != null)
		{
			drawer.close();
			drawer = null;
		}
		if (canvas != null)
		{
			canvas.close();
			canvas = null;
		}
		if (input != null)
		{
			input.close();
			input = null;
		}
		if (glSurface != null)
		{
			glSurface.destroy();
			glSurface = null;
		}
		if (glContext != null)
		{
			glContext.destroy();
			glContext = null;
		}
		if (outputSurface != null)
		{
			outputSurface.release();
			outputSurface = null;
		}
		if (outputTexture != null)
		{
			outputTexture.release();
			outputTexture = null;
		}
	}
}
