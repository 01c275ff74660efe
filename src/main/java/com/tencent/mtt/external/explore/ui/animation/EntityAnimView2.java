/*
 * Draws one explore entity as a circular view with a mask or border bitmap and a one- or two-line
 * title, and runs its entrance, exit, move, rotate, pulse and circle-fill animations. bind
 * attaches an EntityInfo and loads bitmaps and the image; dispatchDraw then paints the mask and
 * label over the children. startAnim and startAnimDelayed pick an animator by the integer animType
 * and feed it start and end values set earlier through setStartPoint/setEndPoint or
 * setStartScaleState/setEndScaleState. Inner evaluator and listener classes turn each frame into
 * view translation, scale and alpha plus entity translation. Progress and completion go to the
 * AnimCallback passed in, and release cancels the animators and drops that callback.
 */
package com.tencent.mtt.external.explore.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explore.anim.AnimState;
import com.tencent.mtt.external.explore.type.EntityType;
import com.tencent.mtt.external.explore.anim.GeometryEx;
import com.tencent.mtt.external.explore.anim.model.MotionState;
import com.tencent.mtt.external.explore.anim.model.ScaleState;
import com.tencent.mtt.external.explore.common.Animatable;
import com.tencent.mtt.external.explore.common.ExploreDimens;
import com.tencent.mtt.external.explore.data.EntityInfo;
import com.tencent.mtt.external.explore.data.EntityItemInfo;
import com.tencent.mtt.external.explore.data.layout.EntityPosition;
import com.tencent.mtt.external.explore.ui.base.AnimCallback;
import com.tencent.mtt.external.explore.ui.base.BaseEntityView;
import com.tencent.mtt.external.explore.ui.base.EntityViewListener;
import com.quadevo.facechanger.AppResources.ColorRes;
import com.quadevo.facechanger.AppResources.DimenRes;
import com.quadevo.facechanger.AppResources.DrawableRes;

/**
 * Keeps a separate animator for each kind of motion, so a new request of one kind can cancel or
 * rewire its predecessor without touching the others. The boolean flags record which kinds are in
 * progress and are cleared by the end listeners and by resetState.
 */
public class EntityAnimView2 extends BaseEntityView implements Animatable, EntityViewListener {
    /**
     * Bound data, null until bind receives an EntityInfo. drawLabel, drawMask, getIndex and the
     * animation listeners read it without a null check, so bind must come first.
     */
    private EntityInfo entity;
    /**
     * Layout record taken from the entity in bind; state animations 21 and 22 write offsets into
     * it each frame and restorePosition sets them back to zero.
     */
    private EntityPosition position;
    /**
     * Start and end values for point animations, created lazily and filled either by
     * setStartPoint/setEndPoint or by initStartEnd.
     */
    private MotionState startPoint;
    private MotionState endPoint;
    private Paint.FontMetrics fontMetrics;
    private Paint textPaint;
    private int centerX;
    private int centerY;
    /**
     * Receives state changes, position updates and finish events; it is replaced on every
     * startAnim or startAnimDelayed call and cleared by release.
     */
    private AnimCallback listener;
    /**
     * srcRect spans the whole default bitmap, layoutRect is the padded view area from
     * onSizeChanged, and dstRect is where the mask is drawn, copied from layoutRect at each draw
     * while the view is bound as active.
     */
    private Rect srcRect;
    private Rect layoutRect;
    private Rect dstRect;
    /**
     * Base dimension in pixels: the view reports twice this as its width and height, and the text
     * size is textScale times it.
     */
    private int size = 0;
    /**
     * moveAnimator carries point moves, rotateAnimator the type 13 swing, scaleAnimator the type
     * 17 pulse, circleAnimator both circle fill and recover, and stateAnimator types 21, 22, 24
     * and 25.
     */
    private ValueAnimator moveAnimator = null;
    private ValueAnimator rotateAnimator = null;
    private ValueAnimator scaleAnimator = null;
    private ValueAnimator circleAnimator = null;
    private ValueAnimator stateAnimator = null;
    private PointEvaluator pointEvaluator = null;
    /**
     * Reused for successive state animations as long as the requested type stays the same.
     */
    private StateEndListener endListener = null;
    private MoveUpdateListener updateListener = null;
    private Paint circlePaint = null;
    private Paint bitmapPaint = null;
    private ValueAnimator extraAnimator = null;
    /**
     * circleStart and circleAngle are rewritten on every circle frame, with start = (90 - angle) *
     * 2.
     */
    private int circleStart = 0;
    private int circleAngle = 0;
    private int circleStrokeWidth = 1;
    private int circleColor = ResourceUtils.getColor(ColorRes.circleFill);
    private int recoverColor = ResourceUtils.getColor(ColorRes.circleRecover);
    /**
     * Mask or border bitmap drawMask loads when the entity type has changed since bind; it stays
     * null until then.
     */
    private Bitmap frameBitmap = null;
    private Bitmap defaultBitmap = null;
    /**
     * Type seen at bind; drawMask compares it with the entity's current type to choose between
     * defaultBitmap and frameBitmap.
     */
    private EntityType entityType = EntityType.ENTITY_TYPE_DEFAULT;
    private AnimState animState = AnimState.FINISHED_RESTING;
    /**
     * Kind of animation last requested; the dispatch in startAnim and the scale listeners branch
     * on this integer, and resetState sets it back to 0.
     */
    private int animType = 0;
    private boolean animating = false;
    private boolean appearing = false;
    private boolean moving = false;
    private boolean shrinking = false;
    private boolean fading = false;
    private boolean circleShown = false;
    private boolean recovering = false;
    private boolean circleCancelled = false;
    private boolean highlighted = false;
    private boolean rotating = false;
    private boolean pending = false;
    private boolean scaling = false;
    private boolean beating = false;
    private boolean stateAnimating = false;
    /**
     * Copied from the isActive flag in bind; when true the image is requested and dstRect is
     * refreshed from layoutRect at each draw.
     */
    private boolean rebind = true;
    private boolean haloEnabled = false;
    /**
     * Display density times dpBase, computed in initPaints; a density of 3.0 gives 6.0.
     */
    protected float densityScale = 0.0F;
    protected float dpBase = 2.0F;
    private final int defaultTextColor;
    private final int defaultStrokeWidth;
    private final String defaultTitle;
    private final int defaultLineCount;
    private final float defaultTextScale;
    private final float appearThreshold;
    private int textColor;
    private float textScale;
    private String title;
    /**
     * Enlarges the drawn mask so a border ring can sit outside the content: width / (width - 2 *
     * borderWidth); it stays 1.0 while borderWidth is 0.
     */
    private float bitmapScale;
    private int borderWidth;
    /**
     * Extra downward shift in pixels for the title of centre entities and visible children, read
     * from resources at construction.
     */
    int labelOffset;
    Bitmap iconBitmap;
    Bitmap overlayBitmap;
    /**
     * Alpha from 0 to 255 applied to the mask and title paints; changed by setAlphaLevel and by
     * the fade frames of state animations 21 and 22.
     */
    private int contentAlpha;
    private int startAlpha;
    private ScaleState startScale;
    private ScaleState endScale;
    /**
     * Holder for the latest state frame, created by initAllPoints before any state animation
     * starts.
     */
    private MotionState scalePoint;
    /**
     * Gates drawMask in dispatchDraw: set when bind sees a non-child or main entity, when the
     * image loads or has no URL, and cleared when loading fails.
     */
    private boolean showBitmap;

    /**
     * Sets the constant defaults and makes the view circular with the mask drawable; initPaints
     * runs last because it reads the display density from the context.
     */
    public EntityAnimView2(Context context, int size) {
        super(context, true);
        defaultTextColor = Color.WHITE;
        defaultStrokeWidth = 1;
        defaultTitle = "";
        defaultLineCount = 1;
        defaultTextScale = 0.3F;
        appearThreshold = 0.8F;
        textColor = Color.WHITE;
        textScale = 0.3F;
        title = "";
        bitmapScale = 1.0F;
        borderWidth = 0;
        labelOffset = ResourceUtils.getDimensionPixelSize(DimenRes.labelOffset);
        iconBitmap = null;
        overlayBitmap = null;
        contentAlpha = 255;
        startAlpha = 0;
        startScale = null;
        endScale = null;
        scalePoint = null;
        showBitmap = false;
        setCircleShape(true);
        setSize((float) size);
        setDefaultDrawable(ResourceUtils.getDrawable(DrawableRes.entityMask));
        // Stored after setSize; getViewWidth and getViewHeight fall back to
        // ExploreDimens.defaultSize when this is 0 or less.
        this.size = size;
        initPaints();
    }

    /**
     * Derives the move endpoints from the layout: an origin entity starts and ends at its own
     * position, so the displacement is zero and only scale and alpha change, while any other
     * entity travels from its parent's position to its own. When the parent or its item info is
     * missing it returns early and the previous start and end values stay in place.
     */
    private void initStartEnd()
    {
        if(startPoint == null)
        {
            startPoint = new MotionState();
        }

        if(endPoint == null)
        {
            endPoint = new MotionState();
        }

        entity.updatePosition();
        if(entity != null)
        {
            EntityItemInfo info = entity.getItemInfo();
            if(info.isOrigin){
                startPoint.x = info.position.x;
                startPoint.y = info.position.y;
                endPoint.x = info.position.x;
                endPoint.y = info.position.y;
            }else{
                EntityInfo src = entity.getParent();
                if(src == null)return;
                if(src.getItemInfo() == null)return;
                startPoint.x = src.getItemInfo().position.x;
                startPoint.y = src.getItemInfo().position.y;
                endPoint.x = info.position.x;
                endPoint.y = info.position.y;
            }
        }
    }

    /**
     * Makes sure every holder used by the state animations exists, including scalePoint, which
     * AlphaUpdateListener writes on every frame; unlike initStartEnd it copies no coordinates,
     * since state animations take their values from startScale and endScale.
     */
    private void initAllPoints()
    {
        if(startPoint == null)
        {
            startPoint = new MotionState();
        }

        if(endPoint == null)
        {
            endPoint = new MotionState();
        }

        if(scalePoint == null){
            scalePoint = new MotionState();
        }

        if(entity != null) entity.updatePosition();
    }

    /**
     * Draws the title centred at (centerX, centerY): up to five characters fit on one line and
     * longer titles use two. 'ABCDEFGHIJK' (11 chars) gives 'ABCDE' and 'FGHI...', and 'ABCDEFG'
     * gives 'ABCDE' and 'FG'. The baseline centerY + |top + bottom| / 2 puts the middle of the
     * glyphs on centerY, and the second line sits one text size (textScale * size) lower. Nothing
     * is drawn until updateTextSize has cached the font metrics.
     */
    private void drawTitle(Canvas canvas) {
        // Runs first so that a colour change reaches the paint before any text is drawn.
        applyTextColor();
        if (fontMetrics != null) {
            int titleLen = 0;
            if (!TextUtils.isEmpty(title)) {
                titleLen = title.length();
            }
            // Centre entities and visible children get labelOffset added to every line, but only
            // when the title is empty or the entity is active.
            int offset = 0;
            if(entity.isCenter() || (!entity.isHidden() && entity.isChild())){
                if(titleLen == 0 || entity.isActive())
                    offset = labelOffset;
            }
            if (titleLen > 5) {// 显示两行
                String line1 = title.substring(0, 5);
                canvas.drawText(line1, 0, line1.length(), centerX,
                        offset + (centerY + Math.abs(fontMetrics.top + fontMetrics.bottom) / 2), textPaint);
                String line2;
                // Line two holds at most four more characters; past nine characters in total the
                // rest is replaced by an ellipsis.
                if(titleLen > 9){
                    line2 = title.substring(5, 9)+"...";
                }else{
                    line2 = title.substring(5, titleLen);
                }
                int len = line2.length();
                canvas.drawText(line2, 0, len, centerX,
                        centerY + Math.abs(fontMetrics.top + fontMetrics.bottom)
                                / 2 + offset + textScale * size, textPaint);
            } else if (titleLen > 0) {
                String txt = title.substring(0, titleLen);
                canvas.drawText(txt, 0, txt.length(), centerX,
                        offset + (centerY + Math.abs(fontMetrics.top + fontMetrics.bottom) / 2), textPaint);
            }
        }
    }

    /**
     * Stores the state in the field before calling the callback, so the view already holds the new
     * state while the callback runs.
     */
    private void notifyState(AnimState state){
        setAnimState(state);
        if (listener != null) {
            listener.onAnimStateChanged(this, state);
        }
    }

    /**
     * Skips the label for empty titles, entities with hidden labels, hidden entities and children
     * that do not show labels; otherwise draws filled and stroked text at contentAlpha.
     */
    private void drawLabel(Canvas canvas) {
        if(TextUtils.isEmpty(title) || entity.isLabelHidden()|| entity.isHidden() || entity.isChild() && !entity.showsLabel())return;
    	textPaint.setAlpha(contentAlpha);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(1);
        drawTitle(canvas);
    }

    /**
     * Creates the bitmap and text paints and the three rects once; onSizeChanged and bind fill the
     * rects later, and the circle paint is built only when a circle animation first needs it.
     */
    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        layoutRect = new Rect();
        srcRect = new Rect();
        dstRect = new Rect();

        densityScale = getContext().getResources().getDisplayMetrics().density * dpBase;
    }

    private void initCirclePaint() {
        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setStrokeWidth(circleStrokeWidth);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setAntiAlias(true);
    }

    /**
     * Text size is a fraction of size: size 100 with textScale 0.3 gives 30 px. The font metrics
     * are cached here for the baseline math in drawTitle.
     */
    private void updateTextSize() {
        textPaint.setTextSize(textScale * size);
        fontMetrics = textPaint.getFontMetrics();
    }

    /**
     * Paint.setColor also replaces the paint's alpha, so contentAlpha is applied again after a
     * colour change; when the colour is unchanged the paint is left as it is.
     */
    private void applyTextColor() {
        if (textColor != textPaint.getColor()) {
            textPaint.setColor(textColor);
            textPaint.setAlpha(contentAlpha);
        }
    }

	@Override
	public int getIndex() {
		return entity.getIndex();
	}

	@Override
	public void resetState() {
		animating = false;
        circleShown = false;
        circleCancelled = true;
        shrinking = false;
        fading = false;
        appearing = false;
        moving = false;
        recovering = false;
        highlighted = false;
        rotating = false;
        pending = false;
        scaling = false;
        beating = false;
        this.animType = 0;
	}

	@Override
	public void release() {
        resetState();
        if(moveAnimator!=null) {
            moveAnimator.removeAllUpdateListeners();
            moveAnimator.removeAllListeners();
            moveAnimator.cancel();
        }
        if(scaleAnimator != null){
        	scaleAnimator.removeAllUpdateListeners();
        	scaleAnimator.removeAllListeners();
            scaleAnimator.cancel();
        }
        if(rotateAnimator != null){
        	rotateAnimator.removeAllUpdateListeners();
        	rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
        }
        if(circleAnimator != null){
        	circleAnimator.removeAllUpdateListeners();
        	circleAnimator.removeAllListeners();
            circleAnimator.cancel();
        }
        if(extraAnimator != null){
        	extraAnimator.removeAllUpdateListeners();
        	extraAnimator.removeAllListeners();
            extraAnimator.cancel();
        }
        if(stateAnimator != null){
            stateAnimator.removeAllUpdateListeners();
            stateAnimator.removeAllListeners();
            stateAnimator.cancel();
        }

        if (overlayBitmap != null) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }

        if (iconBitmap != null) {
            iconBitmap.recycle();
            iconBitmap = null;
        }

        releaseImage();
        listener = null;
	}

	@Override
	public int getViewWidth() {
		return size > 0 ? size * 2 : ExploreDimens.defaultSize * 2;
	}

	@Override
	public int getViewHeight() {
		return size > 0 ? size * 2 : ExploreDimens.defaultSize * 2;
	}

	@Override
	public void restorePosition() {
        pending = false;
		float x = entity.getTargetPoint().x-entity.getLayoutPoint().x;
		float y = entity.getTargetPoint().y-entity.getLayoutPoint().y;
		entity.setPosition(entity.getOriginPoint().x, entity.getOriginPoint().y);
		entity.setTranslation(x, y);
		setTranslationX(x);
		setTranslationY(y);

        if(position != null) {
            position.setOffsetX(0);
            position.setOffsetY(0);
        }
	}

	@Override
	public void setStartPoint(float x, float y, float w) {
		if(startPoint == null)
		{
			startPoint = new MotionState();
		}
		startPoint.x = x;
		startPoint.y = y;
		startPoint.scale = w;
	}

	@Override
	public void setStartScaleState(float x, float y, float z, float scale, float w) {
        if(startScale == null){
            startScale = new ScaleState();
        }

        startScale.x = x;
        startScale.y = y;
        startScale.z = z;
        startScale.scale = scale;
        startScale.w = w;
	}

	@Override
	public void startAnim(int animType, AnimCallback listener, int duration) {
        this.listener = listener;
        final int mDuration = duration;

        animating = true;
        this.setAnimState(AnimState.FINISHED_START);
        this.animType = animType;
        // A running move is cancelled while its listeners are still attached, so the earlier
        // move's StateEndListener still runs and reports it finished; the listeners are stripped
        // only afterwards.
        if (moveAnimator != null && moveAnimator.isRunning()) {
            moveAnimator.cancel();
        }

        if(moveAnimator != null){
            moveAnimator.removeAllUpdateListeners();
            moveAnimator.removeAllListeners();
        }

        // types 21, 22, 24 and 25 animate a ScaleState instead of a point
        if(this.animType == 21
                || this.animType == 22
                || this.animType == 25
                || this.animType == 24){
            // Creates scalePoint, which AlphaUpdateListener writes into on every frame.
            initAllPoints();
            // A running state animator is cancelled with its listeners attached so that its end
            // listener still fires; an idle one only has its listeners stripped.
            if(stateAnimator!=null&&stateAnimator.isRunning())
            {
                stateAnimator.cancel();
            }else if(stateAnimator != null){
                stateAnimator.removeAllUpdateListeners();
                stateAnimator.removeAllListeners();
            }
            // The end listener is made again when the animType changes, so it reports the current one.
            if(endListener == null || endListener.animType != this.animType)this.endListener = new StateEndListener(this.animType);

            stateAnimating = true;
            // StateEvaluator interpolates only for types 21 and 22; for 24 and 25 the update
            // listener just reports the entity frame. AlphaUpdateListener captures the current
            // contentAlpha as the base for the fade.
            this.stateAnimator = ValueAnimator.ofObject(new StateEvaluator(this.animType), startScale, endScale);
            this.stateAnimator.setInterpolator(new LinearInterpolator());
            this.stateAnimator.addUpdateListener(new AlphaUpdateListener(this.animType,contentAlpha));
            this.stateAnimator.addListener(endListener);
            this.stateAnimator.setDuration(mDuration);
            this.stateAnimator.start();
        }else if (this.animType == 3) {
            appearing = true;
            // Type 3 moves from the parent's position to the entity's own, and the overshoot in
            // PointEvaluator carries it past the target before it settles back.
            initStartEnd();
            this.moveAnimator = ValueAnimator.ofObject(
                    new PointEvaluator(this.animType), startPoint, endPoint);
            this.moveAnimator.setInterpolator(new AccelerateInterpolator());
            this.moveAnimator.addUpdateListener(new MoveUpdateListener(this, this.animType));
            this.moveAnimator.addListener(new StateEndListener(this.animType));
            this.moveAnimator.setDuration(mDuration);
            this.moveAnimator.start();
        }else {
            // These branches only set flags. Types 2, 7 and 26 also recompute start and end from
            // the layout, while 15 and 16 keep any points already set.
            if (this.animType == 2 || this.animType == 7 || this.animType == 26) {
                appearing = true;
                initStartEnd();
            } else if(this.animType == 15 || this.animType == 16){
                appearing = true;
            }else if(this.animType == 9){
                shrinking = true;
            }else if(this.animType == 8){
                fading = true;
            }
            if (this.animType == 13) {
                if(rotateAnimator != null) {
                    rotateAnimator.cancel();
                    rotateAnimator.removeAllUpdateListeners();
                    rotateAnimator.removeAllListeners();
                }
                // Rotation swings between -7 and 7 degrees, each sweep lasting duration and
                // reversing direction, and repeats up to 1000 times after the first sweep. The end
                // listener then resets the rotation to 0.
                this.rotateAnimator = ValueAnimator.ofInt(-7,7);
                this.rotateAnimator.setInterpolator(new LinearInterpolator());
                this.rotateAnimator.addUpdateListener(new MoveUpdateListener(this, this.animType));
                this.rotateAnimator.addListener(new StateEndListener(this.animType));
                this.rotateAnimator.setDuration(mDuration);
                this.rotateAnimator.setRepeatCount(1000);
                this.rotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
                this.rotateAnimator.start();
                rotating = true;
                invalidate();
            } else if(this.animType == 17){
                if(scaleAnimator!=null){
                    scaleAnimator.removeAllUpdateListeners();
                    scaleAnimator.removeAllListeners();
                }
                // One-way pulse from scale 1.0 to 1.1; ScaleUpdateListener applies it only while
                // the view's current animType is 17 or 18.
                this.scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.1f);
                this.scaleAnimator.setInterpolator(new LinearInterpolator());
                this.scaleAnimator.addUpdateListener(new ScaleUpdateListener(this, this.animType));
                this.scaleAnimator.addListener(new ScaleEndListener(this.animType));
                this.scaleAnimator.setDuration(mDuration);
                this.scaleAnimator.start();
                scaling = true;
            }else{
                // Points are recomputed only when they are missing, so values passed earlier to
                // setStartPoint/setEndPoint are kept.
                if (startPoint == null || endPoint == null) {
                    initStartEnd();
                }
                this.moveAnimator = ValueAnimator.ofObject(new PointEvaluator(this.animType),
                        startPoint, endPoint);
                this.moveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                this.moveAnimator.addUpdateListener(new MoveUpdateListener(this, this.animType));
                this.moveAnimator.addListener(new StateEndListener(this.animType));
                this.moveAnimator.setDuration(mDuration);
                this.moveAnimator.start();
            }
        }
	}

	@Override
	public void startAnimDelayed(int animType, AnimCallback listener, int duration, int offset) {
        this.listener = listener;
        final int mDuration = duration;

        animating = true;
        this.setAnimState(AnimState.FINISHED_START);
        this.animType = animType;
        if (moveAnimator != null && moveAnimator.isRunning()) {
            moveAnimator.cancel();
        }

        if(moveAnimator != null){
            moveAnimator.removeAllUpdateListeners();
            moveAnimator.removeAllListeners();
        }

        if(this.animType == 21
                || this.animType == 22
                || this.animType == 25
                || this.animType == 24){
            initAllPoints();
            if(stateAnimator!=null&&stateAnimator.isRunning())
            {
                stateAnimator.cancel();
            }else if(stateAnimator != null){
                stateAnimator.removeAllUpdateListeners();
                stateAnimator.removeAllListeners();
            }
            if(endListener == null || endListener.animType != this.animType)this.endListener = new StateEndListener(this.animType);

            stateAnimating = true;
            this.stateAnimator = ValueAnimator.ofObject(new StateEvaluator(this.animType), startScale, endScale);
            this.stateAnimator.setInterpolator(new LinearInterpolator());
            this.stateAnimator.addUpdateListener(new AlphaUpdateListener(this.animType,contentAlpha));
            this.stateAnimator.addListener(endListener);
            this.stateAnimator.setDuration(mDuration);
            this.stateAnimator.start();
        }else if (this.animType == 3) {
            appearing = true;
            initStartEnd();
            this.moveAnimator = ValueAnimator.ofObject(
                    new PointEvaluator(this.animType), startPoint, endPoint);
            this.moveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            this.moveAnimator.addUpdateListener(new MoveUpdateListener(this, this.animType));
            this.moveAnimator.addListener(new StateEndListener(this.animType));
            this.moveAnimator.setDuration(mDuration);
            this.moveAnimator.setStartDelay(offset>=0?offset:0);
            this.moveAnimator.start();
        }else {
            if (this.animType == 2 || this.animType == 7 || this.animType == 26) {
                appearing = true;
                initStartEnd();
            } else if(this.animType == 15 || this.animType == 16){
                appearing = true;
            }else if(this.animType == 9){
                shrinking = true;
            }else if(this.animType == 8){
                fading = true;
            }
            // Apart from types 2, 7 and 26, which call initStartEnd above, startPoint and endPoint
            // must already exist here.
            this.moveAnimator = ValueAnimator.ofObject(new PointEvaluator(this.animType),
                    startPoint, endPoint);
            this.moveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            this.moveAnimator.addUpdateListener(new MoveUpdateListener(this, this.animType));
            this.moveAnimator.addListener(new StateEndListener(this.animType));
            this.moveAnimator.setDuration(mDuration);
            this.moveAnimator.setStartDelay(offset>=0?offset:0);
            this.moveAnimator.start();
        }
	}

	@Override
	public void setAlphaLevel(int alpha, boolean isEntity) {
        // Sets the alpha used for the mask and title paints and redraws with it.
        contentAlpha = alpha;
        invalidate();
	}

    /**
     * Draws the mask or border bitmap over the content at contentAlpha. It is scaled by
     * bitmapScale about half of dstRect's size so that a border ring can extend past the content.
     * For a visible main entity, an inactive view that was not rebound draws frameBitmap; a view
     * whose entity type still matches the bound type draws defaultBitmap; any other case draws
     * frameBitmap. Other entities draw defaultBitmap. save/restore keeps the scale from affecting
     * later drawing.
     */
    public void drawMask(Canvas canvas) {
        bitmapPaint.setAlpha(contentAlpha);
        canvas.save();
        if(!entity.isHidden() && entity.isMain()) {
        	if(rebind){
        		dstRect.set(layoutRect);
        	}
            // frameBitmap is loaded only when it is missing or recycled and the entity type has
            // changed since bind.
            if ((frameBitmap == null || frameBitmap.isRecycled()) && entityType != entity.getCurrentType()) {
                if(!entity.isMain() && !entity.isChild()) {
                    frameBitmap = ResourceUtils.getBitmap(DrawableRes.entityBorder);
                    bitmapScale = (float)frameBitmap.getWidth()/(float)(frameBitmap.getWidth() - borderWidth*2);
                }else {
                    frameBitmap = ResourceUtils.getBitmap(DrawableRes.entityMask);
                }
            }
        	// With dstRect at (0, 0, 200, 200) and bitmapScale 1.1, the pivot is (100, 100) and
        	// the mask spreads 10 px past each edge.
        	canvas.scale(bitmapScale, bitmapScale, dstRect.width()/2, dstRect.height()/2);
        	if(!entity.isActive() && !rebind){
                if (frameBitmap != null && !frameBitmap.isRecycled() ) {
                	canvas.drawBitmap(frameBitmap, srcRect, dstRect, bitmapPaint);
                }
            }else if (entityType == entity.getCurrentType() && defaultBitmap != null && !defaultBitmap.isRecycled()) {
				canvas.drawBitmap(defaultBitmap, srcRect, dstRect, bitmapPaint);
			}else if (frameBitmap != null && !frameBitmap.isRecycled()) {
				canvas.drawBitmap(frameBitmap, srcRect, dstRect, bitmapPaint);
            }
        } else if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
        	canvas.scale(bitmapScale, bitmapScale, dstRect.width()/2, dstRect.height()/2);
            canvas.drawBitmap(defaultBitmap, srcRect, dstRect, bitmapPaint);
        }
        canvas.restore();
    }

	@Override
	public void setAnimState(AnimState state) {
		animState = state;
	}

	@Override
	public void bind(Object object, boolean isActive) {
        rebind = isActive;
		if(object != null && object instanceof EntityInfo) {
            entity = (EntityInfo) object;
            position = entity.getPosition();
            entityKey = entity.getKey();
			if(entity.isMain()){
				setDefaultDrawable(ResourceUtils.getDrawable(DrawableRes.entityMask));
			}else{
				setDefaultDrawable(ResourceUtils.getDrawable(DrawableRes.entityBorder));
			}
			setContentAlpha(255);
			if(entity.isHidden()) return;

			title = entity.getTitle();
			entityType = entity.getEntityType();

            if(!entity.isChild() || entity.isMain()){
                showBitmap = true;
            }

            if(rebind){
                requestImage();
            }

            if (defaultBitmap == null || defaultBitmap.isRecycled()) {
                if(!entity.isMain() && !entity.isChild() ) {
                    defaultBitmap = ResourceUtils.getBitmap(DrawableRes.entityBorder);
                    // A 100 px border bitmap with borderWidth 5 gives 100 / 90 ≈ 1.11; with
                    // borderWidth 0 the factor is 1.0.
                    bitmapScale = (float)defaultBitmap.getWidth()/(float)(defaultBitmap.getWidth() - borderWidth*2);
                }else{
                    defaultBitmap = ResourceUtils.getBitmap(DrawableRes.entityMask);
                }
            }

            // drawMask uses this rect as the source region for both defaultBitmap and frameBitmap.
            srcRect.set(0, 0, defaultBitmap.getWidth(), defaultBitmap.getHeight());
		}
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap, long bitmapId,
			int cacheType) {
        super.onImageLoaded(url, bitmap, bitmapId, cacheType);
        showBitmap = true;
	}

	@Override
	public void onImageFailed(String url, Throwable tt) {
        super.onImageFailed(url, tt);
        showBitmap = false;
	}

	@Override
	public void startCircleFill(boolean layer, AnimCallback callback) {
        if (layer) {
            circleShown = true;
            circleCancelled = false;
            invalidate();
        } else if ((circleAnimator == null || !circleAnimator.isRunning()) && (!recovering)) {
            circleShown = true;
            circleCancelled = false;
            if (circlePaint == null) {
                initCirclePaint();
            }
            circlePaint.setColor(circleColor);
            notifyState(AnimState.MAIN_CIRCLE_FILLED_STARTED);
            if (circleAnimator != null) {
                circleAnimator.removeAllUpdateListeners();
                circleAnimator.removeAllListeners();
            }

            circleAnimator = ValueAnimator.ofInt(90, 270);
            circleAnimator.setDuration(4000);
            circleAnimator.setInterpolator(new AccelerateInterpolator());
            circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    circleAngle = ((Integer) animation.getAnimatedValue()).intValue();
                    circleStart = (int) ((90 - circleAngle)*2);
                    invalidate();
                }
            });
            // A cancel marks the circle cancelled; Android then also calls onAnimationEnd, which
            // clears animating.
            circleAnimator.addListener(new Animator.AnimatorListener(){

                @Override
                public void onAnimationCancel(Animator animation) {
                    circleCancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!recovering && !circleCancelled) {
                        circleCancelled = false;
                    }
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            circleAnimator.start();
        }
	}

	@Override
	public void setEndPoint(float x, float y, float w) {
        if(endPoint == null){
            endPoint = new MotionState();
        }

        endPoint.x = x;
        endPoint.y = y;
        endPoint.scale = w;
    }

	@Override
	public void setEndScaleState(float x, float y, float z, float scale, float w) {
        if(endScale == null){
            endScale = new ScaleState();
        }

        endScale.x = x;
        endScale.y = y;
        endScale.z = z;
        endScale.scale = scale;
        endScale.w = w;
	}

	@Override
	public void setBouncing(boolean bouncing) {
	}

	@Override
	public void recoverCircle(boolean sweep, AnimCallback callback) {
        // Cancelling before the listeners are removed lets the fill's cancel handler set
        // circleCancelled and its end handler clear animating.
        if (circleAnimator!=null && circleAnimator.isRunning()){
            circleAnimator.pause();
            circleAnimator.cancel();
        }
        recovering = true;
        if (circlePaint == null) {
            initCirclePaint();
        }
        circlePaint.setColor(recoverColor);

        if (circleAnimator != null) {
            circleAnimator.removeAllUpdateListeners();
            circleAnimator.removeAllListeners();
        }
        circleAnimator = ValueAnimator.ofInt(circleStart, circleAngle);
        circleAnimator.setDuration(100);
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circleAngle = ((Integer) animation.getAnimatedValue()).intValue();
                circleStart = (int) ((90 - circleAngle)*2);
                invalidate();
            }
        });
        circleAnimator.addListener(new Animator.AnimatorListener(){

            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                notifyState(AnimState.MAIN_CIRCLE_FILLED_RECOVER);
                recovering = false;
                circleShown = false;
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        circleAnimator.start();
	}

	@Override
	public void setHalo(boolean canHalo) {

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (entity != null && !entity.isHidden() ) {
            if(showBitmap){drawMask(canvas);}
            drawLabel(canvas);
        }
	}

	@Override
	public Object getData() {
		return entity;
	}

	@Override
	public MotionState getPoint() {
		return entity.getCurrentPoint();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
        final int pl = getPaddingLeft();
        final int pt = getPaddingTop();
        final int pw = w - pl - getPaddingRight();
        final int ph = h - pt - getPaddingBottom();
        // 绘图中心 为 文字和图标的中心位置
        int d = pw < ph ? pw / 2 : ph / 2;
        centerX = pl + d;
        centerY = d + pt;
        updateTextSize();
        layoutRect.set(pl, pt, pl + pw, pt + ph);
        dstRect.set(pl, pt, pl + pw, pt + ph);
	}

    /**
     * Loads the entity's image when it has a URL; with no URL, loadImage is not called and the
     * mask is enabled at once instead.
     */
    public void requestImage() {
		if (entity != null) {
			String url = entity.getItemInfo().imageUrl;
			if (!TextUtils.isEmpty(url)) {
				loadImage(url);
			} else {
				showBitmap = true;
			}
		}
	}

    /**
     * Applies the animated Float as uniform scale. It checks the view's current animType rather
     * than the value passed in, so a pulse stops changing the view once a type other than 17 or 18
     * is requested.
     */
    private class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener
    {
        private int animType;

        public ScaleUpdateListener(View view, int animType)
        {
            this.animType = animType;
        }
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
            Object object = animation.getAnimatedValue();
            if(object != null && (EntityAnimView2.this.animType == 18 || EntityAnimView2.this.animType == 17)
                    && object instanceof Float){
                Float scale = (Float) animation.getAnimatedValue();
                setScaleX(scale);
                setScaleY(scale);
            }
		}
    }

    /**
     * On end it clears scaling and beating only when the view's current type is 18, always clears
     * animating, and sends nothing to the AnimCallback.
     */
    private class ScaleEndListener extends AnimatorListenerAdapter {

        public ScaleEndListener(int animType){
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if(EntityAnimView2.this.animType == 18){
            	scaling = false;
            	beating = false;
            }
            animating = false;
        }
    }

    /**
     * Finishes an animation of the type it was created with: it clears the flags for types 1, 13,
     * 8 and 21, resets rotation after type 13, reports onAnimationFinished with that type, then
     * sets FINISHED_OK. Because cancel also ends an animator, a cancelled animation is reported as
     * finished too unless its listeners were removed first.
     */
    private class StateEndListener extends AnimatorListenerAdapter {

        private int animType;

        public StateEndListener(int animType){
            this.animType = animType;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if(animType == 1){
                appearing = false;
                moving = false;
            }else if(animType == 13){
                rotating = false;
                setRotation(0);
            }else if(animType == 8) {
                shrinking = false;
                fading = false;
            }else if(animType == 21){
                stateAnimating = false;
            }
            if(listener!=null) {
                listener.onAnimationFinished(EntityAnimView2.this, entity, animType);
            }
            setAnimState(AnimState.FINISHED_OK);
            animating = false;
        }

        @Override
        public void onAnimationPause(Animator animation) {
            super.onAnimationPause(animation);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }
    }

	/**
	 * Turns each MotionState frame into view and entity translation, scale and alpha according to
	 * animType, then reports the entity frame through onPositionChanged. Integer frames are used
	 * only for type 13, as a rotation in degrees; other value types are ignored. startX and startY
	 * hold the computed translation of the current frame.
	 */
	private class MoveUpdateListener implements ValueAnimator.AnimatorUpdateListener
    {
        private float startX;
        private float startY;
        private int animType;

        public MoveUpdateListener(View view, int animType)
        {
            this.animType = animType;
        }
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Object object = animation.getAnimatedValue();
            if(object == null) return;

            if(animType == 13){
                if(object instanceof Integer){
                    Integer rotate = (Integer) animation.getAnimatedValue();
                    setRotation(rotate.intValue());
                }
                return;
            }

            if(object instanceof MotionState)
            {
                float fraction = animation.getAnimatedFraction();

                MotionState point = (MotionState)object;
                // For types 1, 2 and 3 the values are displacements from the start, so the view is
                // translated by them directly and fades in with the animated fraction; halfway
                // through, the alpha is 0.5.
                if(animType == 3 || animType == 1 || animType == 2){
                    entity.setTranslation(point.x, point.y);
                    setTranslationX(point.x);
                    setTranslationY(point.y);
                    setScaleX(point.scale);
                    setScaleY(point.scale);
                    setAlpha(fraction);
                }else if(animType == 26){
                    entity.setTranslation(point.x, point.y);
                    setTranslationX(point.x);
                    setTranslationY(point.y);
                    setScaleX(point.scale);
                    setScaleY(point.scale);
                    setAlpha(point.scale);
                }else if(animType == 10 || animType == 14) {
                    startX = point.x - entity.getCenterPoint().x;
                    startY = point.y - entity.getCenterPoint().y;
                    float baseScale = ExploreDimens.baseSize / entity.getSize();
                    setTranslationX(startX);
                    setTranslationY(startY);
                    setScaleX(baseScale + (1.0f-baseScale)*(1.0f - fraction));
                    setScaleY(baseScale +  (1.0f-baseScale)*(1.0f - fraction));
                    entity.setTranslation(point.x-startPoint.x,point.y-startPoint.y);
                }else if(animType == 15) {
                    startX = point.x - entity.getParent().getOriginPoint().x;
                    startY = point.y - entity.getParent().getOriginPoint().y;
                    setTranslationX(startX);
                    setTranslationY(startY);
                    entity.setTranslation(startX, startY);
                    float baseScale = ExploreDimens.baseSize / entity.getSize();
                    setScaleX(baseScale + (1.0f-baseScale)*fraction);
                    setScaleY(baseScale +  (1.0f-baseScale)*fraction);
                }else if(animType == 7){
                    startX = point.x;
                    startY = point.y;
                    setTranslationX(point.x);
                    setTranslationY(point.y);
                    entity.setTranslation(startX, startY);
                }else if(animType == 9 || animType == 8){
                    startX = point.x - entity.getParent().getOriginPoint().x;
                    startY = point.y - entity.getParent().getOriginPoint().y;
                    setTranslationX(startX);
                    setTranslationY(startY);
                    entity.setTranslation(startX, startY);
                }else if(animType == 5){
                    // Moves relative to the parent's origin while shrinking away: scale 1 -
                    // fraction reaches 0 at the end.
                    startX = point.x - entity.getParent().getOriginPoint().x;
                    startY = point.y - entity.getParent().getOriginPoint().y;
                    setTranslationX(startX);
                    setTranslationY(startY);

                    entity.setTranslation(startX, startY);
                    setScaleX(1.0f - fraction);
                    setScaleY(1.0f - fraction);
                }else if(animType == 16){
                    startX = point.x;
                    startY = point.y;
                    setTranslationX(startX);
                    setTranslationY(startY);

                    entity.setTranslation(startX, startY);
                }else if(animType == 6){
                    // Fades out during the move. The parent's current point is added when there is
                    // a parent, while the entity translation stays relative to startPoint.
                    setAlpha(1.0f - fraction);
                    if(entity.getParent()!=null) {
                        startX = point.x + entity.getParent().getCurrentPoint().x;
                        startY = point.y + entity.getParent().getCurrentPoint().y;
                    }else{
                        startX = point.x;
                        startY = point.y;
                    }
                    setTranslationX(startX);
                    setTranslationY(startY);
                    setScaleX(point.scale);
                    setScaleY(point.scale);
                    entity.setTranslation(point.x-startPoint.x,point.y-startPoint.y);
                }
                // Sent on every MotionState frame, after the entity translation has been updated.
                if (listener != null) {
                    listener.onPositionChanged(entity.getFrame());
                }
            }
        }
    }

    /**
     * Applies state frames of types 21 and 22 to scalePoint, the layout offsets and the view,
     * using as alpha the contentAlpha captured when the animation started; for the other state
     * types it only reports the entity frame.
     */
    private class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener{

        private int animType;
        private int alpha;
        public AlphaUpdateListener(int animType, int alpha){
            this.animType = animType;
            this.alpha = alpha;
        }
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Object object = animation.getAnimatedValue();
            if(object == null || !(object instanceof ScaleState)) return;
            if(animType == 21){
                float animFactor = animation.getAnimatedFraction();
                ScaleState point = (ScaleState)object;
                scalePoint.x = point.x;
                scalePoint.y = point.y;
                scalePoint.scale = point.scale;
                position.setOffsetX(point.x);
                position.setOffsetY(point.y);
                setTranslationX(scalePoint.x);
                setTranslationY(scalePoint.y);
                setScaleX(scalePoint.scale);
                setScaleY(scalePoint.scale);
                // Type 21 fades out: with a captured alpha of 255, fraction 0.5 gives contentAlpha
                // 127 and a view alpha of 0.5.
                contentAlpha = (int)((float)alpha*(1-animFactor));
                setAlpha(1 - animFactor);
                invalidate();
            }else if(animType == 22){
                float animFactor = animation.getAnimatedFraction();
                // The entity state is refreshed on every frame of type 22, before the new offsets
                // are written.
                entity.refreshState();
                ScaleState point = (ScaleState)object;
                scalePoint.x = point.x;
                scalePoint.y = point.y;
                scalePoint.scale = point.scale;
                position.setOffsetX(point.x);
                position.setOffsetY(point.y);
                setTranslationX(scalePoint.x);
                setTranslationY(scalePoint.y);
                setScaleX(scalePoint.scale);
                setScaleY(scalePoint.scale);
                // Type 22 fades in from the captured alpha to 255: starting from 0, fraction 0.5
                // gives 127, and the view's own alpha is left unchanged.
                contentAlpha = (int)(animFactor*(255-alpha) + (float)alpha);
                invalidate();
            }
            if (listener != null) {
                listener.onPositionChanged(entity.getFrame());
            }
        }
    }

    /**
     * Interpolates x, y, z and scale linearly between two ScaleStates for types 21 and 22, leaving
     * w out. Every frame returns the same ScaleState instance, so consumers copy its fields rather
     * than keep it, as AlphaUpdateListener does into scalePoint.
     */
    private class StateEvaluator implements TypeEvaluator{

        ScaleState state;
        private int animType;
        public StateEvaluator(int animType){
            this.animType = animType;
        }

        public ScaleState interpolate(float fraction, ScaleState startValue, ScaleState endValue){
            if(state == null){
                state = new ScaleState();
            }
            if(animType == 21 || animType == 22) {
                state.x = startValue.x + (endValue.x - startValue.x) * fraction;
                state.y = startValue.y + (endValue.y - startValue.y) * fraction;
                state.z = startValue.z + (endValue.z - startValue.z) * fraction;
                state.scale = startValue.scale + (endValue.scale - startValue.scale) * fraction;
            }
            return state;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (ScaleState) startValue, (ScaleState) endValue);
        }
    }

    /**
     * Writes each move frame into one reused MotionState. For types 1, 2, 3, 7 and 26, x and y are
     * offsets from the start (scaled end - start). For 5, 6, 8, 9, 10, 14 and 15, and whenever the
     * view's current type is 17, they are absolute positions between start and end. Type 16 blends
     * in polar form, and unlisted types get the holder back unchanged.
     */
    private class PointEvaluator implements TypeEvaluator{
        MotionState mPoint= new MotionState();

        private int animType;

        public PointEvaluator(int animType)
        {
            this.animType = animType;
        }

        public MotionState interpolate(float fraction, MotionState startValue, MotionState endValue)
        {
            if(animType == 3){
                // overshoot to 1.2 until 0.8, then settle back
                if(fraction<=0.8f) {
                    // Fraction 0.4 gives 0.6 of the displacement and scale 0.6, fraction 0.8 gives
                    // 1.2, and fraction 1.0 gives 1.2 - 0.2 = 1.0, landing on the end.
                    mPoint.x = (endValue.x - startValue.x) * 1.2f * (fraction / 0.8f);
                    mPoint.y = (endValue.y - startValue.y) * 1.2f * (fraction / 0.8f);
                    mPoint.scale = fraction / 0.8f * 1.2f;
                }else{
                    mPoint.x = (endValue.x - startValue.x)*(1.2f-(fraction-0.8f));
                    mPoint.y = (endValue.y - startValue.y)*(1.2f-(fraction-0.8f));
                    mPoint.scale = 1.2f-(fraction-0.8f);
                }
            }else if(animType == 2 || animType == 1 || animType == 7){
                // The factor rises as 1.2 × fraction to 0.96 just before 0.8, then follows 1.2 -
                // 0.2 × fraction, which is 1.04 at 0.8 and 1.0 at the end; scale is not set for
                // these types.
                if(fraction<0.8f){
                    mPoint.x = (endValue.x - startValue.x)*1.2f*fraction;
                    mPoint.y = (endValue.y - startValue.y)*1.2f*fraction;
                }else{
                    mPoint.x = (endValue.x - startValue.x)*(1.2f-0.2f*fraction);
                    mPoint.y = (endValue.y - startValue.y)*(1.2f-0.2f*fraction);
                }
            }else if(animType == 26){
                // Parabola that peaks at 1.0666667 at fraction 0.8: fraction 0 gives -0.64/0.6 +
                // 1.0666667 = 0 and fraction 1 gives -0.04/0.6 + 1.0666667 = 1.0. The scale
                // follows r but is capped at 1.
                float r = -(fraction-0.8f)*(fraction-0.8f)/0.6f+1.0666667f;
                mPoint.x = (endValue.x-startValue.x)*r;
                mPoint.y = (endValue.y-startValue.y)*r;
                mPoint.scale = r>1.0f?1.0f:r;
            }else if(animType == 6){
                // Absolute linear blend that includes scale, using the scales given to
                // setStartPoint and setEndPoint.
                mPoint.x = startValue.x + (endValue.x-startValue.x)*fraction;
                mPoint.y = startValue.y + (endValue.y-startValue.y)*fraction;
                mPoint.scale = startValue.scale +(endValue.scale-startValue.scale)*fraction;
            }else if(animType == 10 || animType == 14 || animType == 15 || animType == 9
                    || animType == 8 || animType == 5 || EntityAnimView2.this.animType == 17){
                mPoint.x = startValue.x + (endValue.x-startValue.x)*fraction;
                mPoint.y = startValue.y + (endValue.y-startValue.y)*fraction;
            }else if(animType == 16){
                // interpolate the distance while keeping the start angle
                float length = GeometryEx.distance(startValue.x,startValue.y);
                // Keeps the start angle and blends only the distance GeometryEx computes:
                // distances 100 and 300 give 200 at fraction 0.5. The holder is replaced each
                // frame by a new point from GeometryEx.toPoint.
                float angle = GeometryEx.angle(startValue.x,startValue.y);
                float newLength = length + (GeometryEx.distance(endValue.x,endValue.y)-length)*fraction;
                mPoint = null;
                mPoint = GeometryEx.toPoint(angle,newLength);
            }
            return mPoint;
        }

		@Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (MotionState)startValue, (MotionState)endValue);
		}
    }
}
