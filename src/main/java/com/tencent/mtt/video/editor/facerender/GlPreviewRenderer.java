/*
 * Composes each preview frame in the shared GL context. render draws the video texture through a
 * rotate, crop and mirror transform into an off-screen canvas and optionally remaps it through
 * textureFilter. When a widget exists, the frame is fed through a FaceStickerRenderer and the
 * widget output is drawn back into the canvas. textureId holds the latest result, which
 * drawToDisplay, readBitmap and drawEffect draw. open needs setInputTexture, setSourceSize and
 * setVideoTexture called first. close releases canvas, then widget, then the GL context.
 */
package com.tencent.mtt.video.editor.facerender;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;
import android.view.Surface;

import com.tencent.mtt.qbgl.opengl.QBGLCanvas;
import com.tencent.mtt.qbgl.opengl.QBGLContext;
import com.tencent.mtt.qbgl.opengl.QBGLDrawer;
import com.tencent.mtt.qbgl.opengl.QBGLInput;
import com.tencent.mtt.qbgl.opengl.QBGLSurface;
import com.tencent.mtt.qbgl.utils.QBSize;
import com.tencent.mtt.qbgl.utils.QBUtils;
import com.tencent.mtt.video.editor.core.ComposeTask;
import com.tencent.mtt.video.editor.core.ImageOverlay;
import com.tencent.mtt.video.editor.core.VideoRenderer;
import com.tencent.mtt.video.editor.facemesh.MeshData;
import com.tencent.mtt.video.editor.model.PlaybackControl;

public class GlPreviewRenderer extends VideoRenderer
{
	// OpenGL
	private QBGLContext glContext = null;
	private QBSize canvasSize = null;
	/**
	 * Exists only between openEffectDrawer and closeEffectDrawer; drawEffect needs it.
	 */
	private QBGLDrawer effectDrawer = null;
	// Input
	private Surface inputSurface = null;
	private QBGLSurface glSurface = null;
	private SurfaceTexture inputTexture = null;
	// Display
	private QBSize sourceSize = null;
	private QBGLDrawer displayDrawer = null;
	/**
	 * Created lazily by the first readBitmap and freed in releaseGl.
	 */
	private QBGLDrawer readbackDrawer = null;
	private ImageOverlay stickerOverlay = null;
	// Widget
	private FaceStickerRenderer widget = null;
	private SurfaceTexture widgetTexture = null;
	private Surface widgetSurface = null;
	private QBGLSurface widgetGlSurface = null;
	private QBGLInput widgetInput = null;
	private QBGLDrawer widgetDrawer = null;
	// Transform
	private SurfaceTexture videoTexture = null;
	private int rotation = 0;
	private boolean mirror = false;
	private QBSize cropSize = null;
	private QBGLCanvas canvas = null;
	private QBGLInput transformInput = null;
	// Params
	private float timestamp = 0;
	/**
	 * Latest frame texture; render replaces it at each stage and the draw methods read it.
	 */
	private int textureId = 0;
	private PlaybackControl textureFilter = null;
	// Params
    private Bitmap overlayBitmap;
    private Bitmap backgroundBitmap;
    private MeshData.FaceMesh filterConfig;
	ComposeTask editorParams = null;

	public GlPreviewRenderer(int width, int height, ComposeTask params)
	{
		super(width, height);
		canvasSize = new QBSize(width, height);
		this.overlayBitmap = params.templateBitmap;
        this.backgroundBitmap = params.faceBitmap;
        this.filterConfig = params.faceMesh;
        editorParams = params;
	}

	/**
	 * Returns early if already set up or if no input texture was given. A failed context or
	 * surface create also returns, leaving the drawers null.
	 */
	private void initGl()
	{
		if (inputSurface != null || inputTexture == null)
		{
			return;
		}
		inputSurface = new Surface(inputTexture);
		glContext = new QBGLContext();
		if (!glContext.create(2))
		{
			return;
		}
		glSurface = new QBGLSurface();
		if (!glSurface.create(glContext, inputSurface))
		{
			return;
		}
		glContext.makeCurrent(glSurface);
		displayDrawer = new QBGLDrawer();
		// Compares aspect ratios with a 0.02 tolerance: a 1280x720 source (1.78) on a 720x720
		// canvas (1.0) takes mode 3, while 1920x1080 on 1280x720 takes mode 1.
		if (Math.abs(sourceSize.mWidth / sourceSize.mHeight - canvasSize.mWidth / canvasSize.mHeight) > 0.02f)
		{
			displayDrawer.open(sourceSize, canvasSize, false, 3);
		}
		else
		{
			displayDrawer.open(sourceSize, canvasSize, false, 1);
		}
		QBUtils.setOpenGLDefaultConfigs();
	}

	private void initTransformInput()
	{
		transformInput = new QBGLInput();
		// Converts rotation from degrees to radians, e.g. 90 gives about 1.5708.
		transformInput.update(canvasSize, cropSize, 3.1415927f * rotation / 180.0F);
		transformInput.setSurface(videoTexture);
		canvas = new QBGLCanvas();
		canvas.open((int) canvasSize.mWidth, (int) canvasSize.mHeight);
	}

	/**
	 * The widget's input surface is created on this renderer's glContext, so render switches
	 * between surfaces with makeCurrent. Frames drawn to widgetGlSurface arrive in widgetTexture,
	 * the widget's camera texture.
	 */
	private void initWidget()
	{
		widgetTexture = QBUtils.createSurface();
		// setDefaultBufferSize exists only from API 15.
		if (Build.VERSION.SDK_INT >= 15)
		{
			widgetTexture.setDefaultBufferSize((int) canvasSize.mWidth, (int) canvasSize.mHeight);
		}
		widgetSurface = new Surface(widgetTexture);
		widgetGlSurface = new QBGLSurface();
		widgetGlSurface.create(glContext, widgetSurface);
		widgetDrawer = new QBGLDrawer();
		widgetDrawer.open((int) canvasSize.mWidth, (int) canvasSize.mHeight, false);
		widget = new FaceStickerRenderer(canvasSize.mWidth, canvasSize.mHeight, editorParams);
		widget.setCameraTexture(widgetTexture);
		widget.startTimer();
		widgetInput = new QBGLInput();
		widgetInput.update(canvasSize, canvasSize, 0);
		// Reads the widget's output surface, which its timer thread renders into.
		widgetInput.setSurface(widget.getOutputTexture());
	}

	private void releaseCanvas()
	{
		if (canvas != null)
		{
			canvas.close();
			canvas = null;
		}
		if (transformInput != null)
		{
			transformInput.setSurface(null);
			transformInput.close();
			transformInput = null;
		}
		// Rotation and crop are reset, so they must be set again before the next open.
		rotation = 0;
		cropSize = null;
	}

	private void releaseWidget()
	{
		// Closes the input reading the widget's output before the widget is shut down, then frees
		// the surfaces that fed it.
		if (widgetInput != null)
		{
			widgetInput.close();
			widgetInput = null;
		}
		if (widget != null)
		{
			widget.shutdown();
			widget = null;
		}
		if (widgetDrawer != null)
		{
			widgetDrawer.close();
			widgetDrawer = null;
		}
		if (widgetGlSurface != null)
		{
			widgetGlSurface.destroy();
			widgetGlSurface = null;
		}
		if (widgetSurface != null)
		{
			widgetSurface.release();
			widgetSurface = null;
		}
		if (widgetTexture != null)
		{
			widgetTexture.release();
			widgetTexture = null;
		}
	}

	private void releaseGl()
	{
		if (glSurface != null)
		{
			glSurface.destroy();
			glSurface = null;
		}
		if (inputSurface != null)
		{
			inputSurface.release();
			inputSurface = null;
		}
		if (displayDrawer != null)
		{
			displayDrawer.close();
			displayDrawer = null;
		}
		if (readbackDrawer != null)
		{
			readbackDrawer.close();
			readbackDrawer = null;
		}
		// Dropped without release: the texture arrives through setInputTexture.
		if (inputTexture != null)
		{
			inputTexture = null;
		}
		if (glContext != null)
		{
			// The context is destroyed last, after every surface and drawer made with it.
			glContext.destroy();
			glContext = null;
		}
	}

	@Override
	public void open()
	{
		// Order matters: initWidget creates its surface on the context built by initGl.
		initGl();
		initTransformInput();
		initWidget();
	}

	@Override
	public void render(float timestamp)
	{
		glContext.makeCurrent(glSurface);
		this.timestamp = timestamp;
		canvas.begin();
		GLES20.glClear(16384);
		GLES20.glViewport(0, 0, (int) canvasSize.mWidth, (int) canvasSize.mHeight);
		// Applies the stored mirror flag along with the rotation and crop given to transformInput.
		transformInput.draw(mirror, true);
		canvas.end();
		textureId = canvas.texture();

		if (textureFilter != null)
		{
			textureFilter.startPlayback();
			// The filter maps the canvas texture to the texture it produces, which replaces
			// textureId.
			textureId = textureFilter.mapIndex(textureId);
			textureFilter.stopPlayback();
		}

		// Apply widget
		if (widget != null)
		{
			glContext.makeCurrent(widgetGlSurface);
			GLES20.glClear(16384);
			GLES20.glViewport(0, 0, (int) canvasSize.mWidth, (int) canvasSize.mHeight);
			// Draws the current frame onto the widget's input surface.
			widgetDrawer.draw(textureId);
			glContext.swapBuffers(widgetGlSurface);

			// Only posts a render message, so the widget draws on its own thread; widgetInput
			// below samples the widget's output surface.
			widget.setRenderTime(this.timestamp);
			
			canvas.begin();
			GLES20.glClear(16384);
			GLES20.glViewport(0, 0, (int) canvasSize.mWidth, (int) canvasSize.mHeight);
			widgetInput.draw(false, true);
			canvas.end();
			textureId = canvas.texture();
			// Restores the main surface so drawToDisplay and readBitmap work without rebinding.
			glContext.makeCurrent(glSurface);
		}
	}

	@Override
	public void setRotation(int rotation)
	{
		this.rotation = rotation;
		if (transformInput != null)
		{
			// Applied at once if the transform exists, otherwise kept for initTransformInput.
			transformInput.update(canvasSize, cropSize, 3.1415927f * this.rotation / 180.0F);
		}
	}

	@Override
	public void setOverlayBitmap(Bitmap bitmap)
	{
		// Any previous overlay is released first, so only one overlay is alive.
		releaseOverlay();
		stickerOverlay = new ImageOverlay();
		stickerOverlay.open(canvasSize, bitmap);
	}

	@Override
	public void setInputTexture(SurfaceTexture inputTexture)
	{
		this.inputTexture = inputTexture;
	}

	@Override
	public void setSourceSize(QBSize sourceSize)
	{
		this.sourceSize = sourceSize;
	}

	@Override
	public void setTextureFilter(PlaybackControl textureFilter)
	{
		this.textureFilter = textureFilter;
	}

	@Override
	public void setMirror(boolean mirror)
	{
		this.mirror = mirror;
	}

	@Override
	public void close()
	{
		releaseCanvas();
		releaseWidget();
		releaseGl();
	}

	@Override
	public void setVideoTexture(SurfaceTexture videoTexture)
	{
		this.videoTexture = videoTexture;
		if (transformInput != null)
		{
			transformInput.setSurface(this.videoTexture);
		}
	}

	@Override
	public void setCropSize(QBSize cropSize)
	{
		this.cropSize = cropSize;
		if (transformInput != null)
		{
			transformInput.update(canvasSize, this.cropSize, 3.1415927f * this.rotation / 180.0F);
		}
	}

	@Override
	public void drawEffect(boolean flip)
	{
		// Draws the current frame, then the overlay on top, and flushes the commands.
		GLES20.glClear(16384);
		GLES20.glViewport(0, 0, (int) this.canvasSize.mWidth, (int) this.canvasSize.mHeight);
		this.effectDrawer.update(flip);
		this.effectDrawer.draw(this.textureId);
		
        if (this.stickerOverlay != null) {
            this.stickerOverlay.draw(flip);
        }
		GLES20.glFlush();
	}

	@Override
	public QBGLContext getGlContext()
	{
		return this.glContext;
	}

	@Override
	public void drawToDisplay()
	{
		this.glContext.makeCurrent(this.glSurface);
		GLES20.glClear(16384);
		// Uses the source size rather than the canvas size for the viewport.
		GLES20.glViewport(0, 0, (int) this.sourceSize.mWidth, (int) this.sourceSize.mHeight);
		this.displayDrawer.draw(this.textureId);
		this.glContext.swapBuffers(this.glSurface);
	}

	@Override
	public Bitmap readBitmap()
	{
		if (this.readbackDrawer == null)
		{
			this.readbackDrawer = new QBGLDrawer();
			this.readbackDrawer.open((int) this.sourceSize.mWidth, (int) this.sourceSize.mHeight, true);
		}
		this.glContext.makeCurrent(this.glSurface);
		GLES20.glClear(16384);
		GLES20.glViewport(0, 0, (int) this.sourceSize.mWidth, (int) this.sourceSize.mHeight);
		this.readbackDrawer.draw(this.textureId);
		// glFinish waits until drawing completes before the pixels are read back.
		GLES20.glFinish();
		return QBUtils.readBitmapFromGL((int) this.sourceSize.mWidth, (int) this.sourceSize.mHeight);
	}

	@Override
	public void openEffectDrawer()
	{
		this.effectDrawer = new QBGLDrawer();
		this.effectDrawer.open((int) this.canvasSize.mWidth, (int) this.canvasSize.mHeight, true);
	}

	@Override
	public void closeEffectDrawer()
	{
		if (this.effectDrawer != null)
		{
			this.effectDrawer.close();
			this.effectDrawer = null;
		}
	}

	@Override
	public void releaseOverlay()
	{
		if (this.stickerOverlay != null)
		{
			this.stickerOverlay.release();
			this.stickerOverlay = null;
		}
	}

}
