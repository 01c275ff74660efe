/*
 * Shows a pipeline-loaded image under a cover layer that the user wipes away by dragging. Touches
 * build a Path, and each draw strokes the whole path onto an off-screen ARGB bitmap with a CLEAR
 * paint. That punches transparent lines in the cover fill, and the bitmap is then painted over the
 * image. Each touch point is also reported to a StrokeListener as event 0, 1 or 2 for down, move
 * and up. Measuring resizes the view to the drawable's aspect ratio and records the width ratio in
 * scale.
 */
package com.tencent.mtt.external.reader.image.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.regions.MenuResIds;
import com.tencent.common.imagecache.PipelineImageView;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.common.references.CloseableReference;
import com.tencent.common.imagecache.view.controller.PipelineController;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.utils.AppConfig;
import com.quadevo.facechanger.AppResources;

public class DrawableImageView extends PipelineImageView {
	private Drawable drawable = null;
	/**
	 * Compared in adjustTopMargin, where only this exact value triggers vertical centring; nothing
	 * in the class reassigns it.
	 */
	private int layoutMode = RelativeLayout.BELOW | RelativeLayout.CENTER_VERTICAL;
	private boolean touchEnabled = true;
	/**
	 * Off-screen cover layer filled with fillPaint; canvas draws into this bitmap and is replaced
	 * together with it.
	 */
	private Bitmap bitmap = null;
	private Canvas canvas = null;
	private Path path = null;
	/**
	 * Drawable intrinsic width divided by measured width; it stays 1.0 until a drawable has been
	 * measured.
	 */
	private float scale = 1.0f;
	private Paint strokePaint = null;
	private Paint fillPaint = null;
	private float radius = 0;
	private StrokeListener listener = null;

	public DrawableImageView(Context context) {
		super(context);
		initPaints();
	}



	/**
	 * Starts a fresh layer fully covered by fillPaint, so any earlier erasing is gone until the
	 * path is stroked onto it again.
	 */
	private void createBitmap(int width,int height) {
		bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawRect(0,0, width,height, fillPaint);
	}
	
	/**
	 * Centres the view using params.height, which updateSize has just set: topMargin = (screen
	 * height - status bar height - view height) / 2, for example (1920 - 60 - 900) / 2 = 480.
	 * Images at least as wide as tall are then lifted by the menuIcon31 size. The centring branch
	 * assigns topMargin before the subtraction, so repeated calls do not keep shifting it while
	 * layoutMode keeps its initial value.
	 */
	private void adjustTopMargin(int width,int height){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		if (layoutMode == (RelativeLayout.BELOW | RelativeLayout.CENTER_VERTICAL)) {
			params.topMargin = (AppConfig.getScreenHeight()-AppConfig.getStatusBarHeight()-params.height)/2;
		}
		if (width >= height) {
			params.topMargin -= ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon31);
		}
		setLayoutParams(params);
	}
	
	/**
	 * Runs on every measure and does nothing until createDrawable has stored a drawable.
	 */
	private void updateSize(int mesuredWidth){
		if (drawable != null) {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			// For example, a 1000x600 drawable measured 500 wide gives scale 2.0 and displayHeight
			// round(600 / 1000 * 500) = 300, which keeps the aspect ratio.
			scale = (float) width /(float)mesuredWidth;
			int displayHeight =  Math.round(((float)height/(float) width*mesuredWidth));
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();;
			if (params != null) {
				params.height = displayHeight;
				setLayoutParams(params);
			}
			adjustTopMargin(width,height);
		}		
	}
	private void initPaints() {
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(ResourceUtils.getColor(AppResources.ColorRes2.strokeColor));
		// Half the stroke width, divided as an int before widening to float: a width of 25 px
		// gives a radius of 12.
		radius = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon29)/2;
		strokePaint.setStrokeWidth(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon29));
		// CLEAR makes the stroke erase pixels of the layer instead of painting them, which
		// uncovers the image beneath.
		strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		strokePaint.setStyle(Paint.Style.STROKE);
		// Round caps let the 1 px segment added on ACTION_UP show as a dot after a plain tap.
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(ResourceUtils.getColor(AppResources.ColorRes2.coverColor));
		path = new Path();
		setPlaceholderResId(AppResources.DrawableRes2.placeholderImage);
	}

	@Override
	public Drawable createDrawable(PipelineController controller,
			CloseableReference<CloseableImage> data, Bitmap bmp, int bmpHeight) {
		// Asks for a new layout so that onMeasure runs again and updateSize sees the drawable
		// stored on the next line.
		requestLayout();
		drawable = super.createDrawable(controller, data, bmp, bmpHeight);
		return drawable;
	}

	public void setTouchListener(StrokeListener listener) {
		this.listener = listener;
	}
	
	public void setTouchEnabled(boolean isEnabled) {
		touchEnabled = isEnabled;
	}

	@Override
	public Drawable onCreateDrawable(Object controller,
			CloseableReference data, Object bmp, int bmpHeight) {
		// Casts the untyped pipeline arguments and routes them through createDrawable, so the
		// drawable is also stored here.
		return createDrawable((PipelineController) controller, data, (Bitmap) bmp, bmpHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawable != null) {
			// Re-strokes the full path every frame. Clearing pixels that are already clear changes
			// nothing, and this also erases the strokes into a bitmap recreated by onSizeChanged.
			this.canvas.drawPath(path,strokePaint);
			// Drawn after super.onDraw so the cover sits above the image.
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size is the default taken from the specs, not the drawable's size;
		// updateSize then derives the height from this width.
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		updateSize(width);
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skips zero sizes, which Bitmap.createBitmap rejects, and unchanged sizes, so the layer
		// is rebuilt only when the view really resizes.
		if (w!=0 && h != 0 && (w!=oldw || h != oldh) ) {
			createBitmap(w, h);
		}
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When touch is disabled, the event is neither consumed nor passed to super.
		boolean ret = false;
		if (touchEnabled) {
			float x = event.getX();
			float y = event.getY();
			// Compares the raw getAction() value, so pointer-specific multi-touch codes match none
			// of these branches and go to super.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				path.moveTo(x, y);
				if (listener != null) {
					listener.onStrokePoint(0,x, y,radius);	
				}
				
				ret = true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				path.lineTo(x, y);
				// The moveTo after lineTo makes each move start a new segment from the current
				// point.
				path.moveTo(x, y);
				postInvalidate();
				if (listener != null) {
					listener.onStrokePoint(1,x, y,radius);	
				}
				ret = true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Adds a 1 px segment so a tap with no moves still clears a round spot. ret stays
				// false here, so UP also reaches super.
				path.lineTo(x + 1, y);
				postInvalidate();
				if (listener != null) {
					listener.onStrokePoint(2,x, y,radius);	
				}
			}
			if (!ret) {
				ret = super.onTouchEvent(event);
			}	
		}
		return ret;
	}

	/**
	 * Empties the path and replaces the layer with a full cover. It reads the measured size, so it
	 * must be called after the view has been measured.
	 */
	public void clearPath() {
		path.reset();
		if (bitmap!=null) {
			bitmap.recycle();
		}
		createBitmap(getMeasuredWidth(), getMeasuredHeight());
		postInvalidate();
	}
	public float getScale() {
		return scale;
	}
}
