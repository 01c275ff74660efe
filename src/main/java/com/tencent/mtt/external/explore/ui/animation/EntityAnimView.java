/*
 * Draws one entity as a circular icon with a one- or two-row title, and animates it with
 * ValueAnimators chosen by an integer animation type. startAnimation stores the type in the shared
 * animType field and builds a matching animator, evaluator and listeners. The update listeners
 * copy each interpolated value into the view's translation, scale, alpha or rotation, and also
 * into the bound EntityInfo or EntityPosition, then report the entity frame to the AnimCallback.
 * bindEntity has to run before drawing a title or animating, because those paths read entityInfo.
 * The circle fill and recover animations share arcStart/arcSweep and the
 * circleRecovering/circleCancelled flags. onRelease cancels every animator and recycles the two
 * cached bitmaps.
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
import com.quadevo.facechanger.AppResources;

public class EntityAnimView extends BaseEntityView implements Animatable, EntityViewListener {
    /**
     * Base dimension in pixels: desired width and height are twice this value, and the title text
     * size is textSizeRatio times it; 0 makes the desired size fall back to
     * ExploreDimens.defaultSize.
     */
    private int size = 0;
    /**
     * Shared by type 3 and by the generic branch of startAnimation, so starting either one
     * replaces the other.
     */
    private ValueAnimator moveAnimator = null;
    private ValueAnimator rotateAnimator = null;
    private ValueAnimator scaleAnimator = null;
    /**
     * Shared by startCircleFill and recoverCircle; each call strips the previous listeners before
     * building a new animator.
     */
    private ValueAnimator circleAnimator = null;
    /**
     * Runs the ScaleState animations for types 21, 22, 24 and 25.
     */
    private ValueAnimator pointAnimator = null;
    private VectorEvaluator vectorEvaluator = null;
    /**
     * Reused across point animations as long as the type stays the same; a new type gets a new
     * listener.
     */
    private AnimEndListener endListener = null;
    private PositionUpdateListener positionListener = null;
    private Paint circlePaint = null;
    private Paint bitmapPaint = null;
    private MotionState startPoint, endPoint;
    private ValueAnimator fadeAnimator = null;
    /**
     * Arc state written by the circle animators: arcSweep takes the animated value and arcStart is
     * derived from it as (90 - arcSweep) * 2.
     */
    private int arcStart = 0, arcSweep = 0, strokeWidth = 4;
    private int activeColor = ResourceUtils.getColor(AppResources.ColorRes2.circleActive),
            recoverColor = ResourceUtils.getColor(AppResources.ColorRes2.circleRecover);
    private Bitmap iconBitmap = null;
    private EntityType entityType = EntityType.ENTITY_TYPE_DEFAULT;
    /**
     * Only recorded here: setAnimState stores it without a callback, while notifyAnimState also
     * informs the AnimCallback.
     */
    private AnimState animState = AnimState.FINISHED_RESTING;
    /**
     * The type of the latest startAnimation call, reset to 0 by resetFlags; ScaleUpdateListener,
     * ScaleEndListener and the type-17 check in VectorEvaluator read this field rather than their
     * own copy.
     */
    private int animType = 0;
    private boolean animating = false,
            moving = false, movingBack = false,
            shrinking = false, shrinkEnded = false,
            circleShown = false, circleRecovering = false,
            circleCancelled = false, highlighted = false,
            rotating = false, translated = false,
            scaling = false, scaleFinished = false,
            pointing = false, showTitle = true, selected = false;

    private boolean visible = true;
    private String entityId = "";
    private EntityInfo entityInfo;
    private AnimCallback listener;
    /**
     * Display density multiplied by dpBase, computed in initPaints; with density 3 and dpBase 2 it
     * is 6.
     */
    protected float densityScale = 0;
    protected float dpBase = 2;
    private final int noneValue = -1;
    private final int oneValue = 1;
    private final String emptyText = "";
    private final int defaultValue = 1;
    private final float minScale = 0.35F;
    private final float maxScale = 0.8F;
    private Rect srcRect;
    private Rect dstRect;
    private Rect bounds;
    private Paint textPaint;
    private int textColor = Color.WHITE;
    /**
     * Title text size as a fraction of size: size 100 gives 35 px text, and the first row of a
     * two-row title is raised by the same 35 px.
     */
    private float textSizeRatio = 0.35f;
    private Paint.FontMetrics fontMetrics;
    private String title = emptyText;
    /**
     * Centre of the inscribed circle, set in onSizeChanged; because textPaint is centre-aligned,
     * textX is the horizontal centre of each title row.
     */
    private int textX;
    private int textY;

    Bitmap activeBitmap = null;
    Bitmap recoverBitmap = null;

    private EntityPosition entityPosition;
    /**
     * Title alpha in the 0..255 range, applied to textPaint on each draw and driven by the fade
     * listeners for types 21 and 22.
     */
    private int alpha = 0xFF;
    private ScaleState startState = null, endState = null;
    /**
     * Created by prepareTargetPoints and overwritten on each frame by FadeUpdateListener.
     */
    private MotionState currentState = null;
    private float scaleFactor = 1.0F;
    /**
     * Extra downward shift in pixels for multi-row or offset titles, read from resources once in
     * the constructor.
     */
    int titleOffset;

    public EntityAnimView(Context context, int size) {
        super(context, true);
        // Paints and rects are created at the end of the constructor, and text size is only
        // computed later in onSizeChanged, so fontMetrics stays null until the view has been laid
        // out.
        titleOffset = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.entityTitleOffset);
        setCircleShape(true);
        setViewSize((float) size);
        setDefaultDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.entityIcon));
        this.size = size;
        initPaints();
    }

    /**
     * Sets the move endpoints from the entity tree. A root entity gets start equal to end at its
     * own position, so the offset evaluator for types 1, 2, 3 and 7 yields zero movement. A child
     * starts at its parent's position and ends at its own. If the parent or its item info is
     * missing, the points keep whatever values they held before.
     */
    private void prepareEntityPositions() {
        if (startPoint == null) {
            startPoint = new MotionState();
        }
        if (endPoint == null) {
            endPoint = new MotionState();
        }
        if (entityInfo != null) {
            // Refreshes the item positions before they are read below.
            entityInfo.updatePosition();
            EntityItemInfo entityItem = entityInfo.getItemInfo();

            if (entityItem.isRoot) {
                startPoint.x = entityItem.position.x;
                startPoint.y = entityItem.position.y;
                endPoint.x = entityItem.position.x;
                endPoint.y = entityItem.position.y;
            } else {
                EntityInfo entity = entityInfo.getParentEntity();

                if ((entity != null) && (entity.getItemInfo() != null)) {
                    startPoint.x = entity.getItemInfo().position.x;
                    startPoint.y = entity.getItemInfo().position.y;
                    endPoint.x = entityItem.position.x;
                    endPoint.y = entityItem.position.y;
                }
            }
        }
    }

    /**
     * Only makes sure the state objects exist and refreshes the entity position; the actual start
     * and end states for point animations must already have been supplied through setStartState
     * and setEndState.
     */
    private void prepareTargetPoints() {
        if (startPoint == null) {
            startPoint = new MotionState();
        }
        if (endPoint == null) {
            endPoint = new MotionState();
        }
        if (currentState == null) {
            currentState = new MotionState();
        }
        if (entityInfo != null) {
            entityInfo.updatePosition();
        }
    }

    /**
     * Lays out the title around the circle centre. Adding |top + bottom| / 2 from the font metrics
     * moves the baseline down so the glyphs sit vertically centred on textY. Returns without
     * drawing when fontMetrics has not been computed yet, i.e. before the first onSizeChanged.
     */
    private void drawTitle(Canvas canvas) {
        applyTextColor();
        int titleLen = 0;

        if (fontMetrics == null) {
            return;
        }
        
        if (TextUtils.isEmpty(title) == false) {
            titleLen = title.length();
        }

        // Titles longer than five characters use two rows: the first five characters, raised by
        // the text size, and then the rest. For "ABCDEFGHIJK" (11 characters) the rows are "ABCDE"
        // and "FGHI...".
        if (titleLen > 5)
        {
            String firstRowText = title.substring(0, 5);
            int firstRowLen = firstRowText.length();
            canvas.drawText(firstRowText, 0, firstRowLen, textX, textY + Math.abs((fontMetrics.top + fontMetrics.bottom) / 2) + titleOffset - textSizeRatio * size, textPaint);
            

            String secondRowText;
            // The second row holds at most four characters; only titles longer than nine are cut
            // and get an ellipsis, so a nine-character title shows its last four characters in
            // full.
            if (titleLen > 9)
            {
                secondRowText = title.substring(5, 9) + "...";
            }
            else
            {
                secondRowText = title.substring(5,titleLen);                
            }
            int secondRowLen = secondRowText.length();
            canvas.drawText(secondRowText, 0, secondRowLen, textX,
                    textY + Math.abs((fontMetrics.top + fontMetrics.bottom) / 2)
                            + titleOffset, textPaint);
        }
        else if (titleLen > 0 && entityInfo.needsTitleOffset()==true)
        {
            // A title of one to five characters whose entity asks for a title offset is drawn on a
            // single row, shifted down by titleOffset.
            String firstRowText = title.substring(0, titleLen);
            int firstRowLen = firstRowText.length();            
            canvas.drawText(firstRowText, 0, firstRowLen, textX, textY + Math.abs((fontMetrics.top + fontMetrics.bottom) / 2) + titleOffset, textPaint);
        }
        else
        {
            // Any other title is drawn as one row centred on the circle.
            canvas.drawText(title, 0, title.length(), textX,
                    textY + Math.abs((fontMetrics.top + fontMetrics.bottom) / 2),
                    textPaint);
        }

    }

    /**
     * Records the state and then forwards it to the callback, unlike setAnimState, which only
     * records it.
     */
    private void notifyAnimState(AnimState state) {
        setAnimState(state);

        if (listener != null) {
            listener.onAnimStateChanged(this, state);
        }
    }

    /**
     * Title is only set by bindEntity once entityInfo is assigned, so the empty-title test
     * short-circuits before entityInfo is read on an unbound view. Hidden and placeholder entities
     * draw no title. Alpha is reapplied on every draw so that fade updates to the alpha field show
     * up.
     */
    private void drawTitleIfVisible(Canvas canvas) {
        if ((TextUtils.isEmpty(title)) == false         
                && (entityInfo.isHidden() == false) && (entityInfo.isPlaceholder() == false)) {
            textPaint.setAlpha(alpha);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setStrokeWidth(0.5f);
            drawTitle(canvas);
        }
    }

    /**
     * Centre alignment makes textX the middle of each title row; bitmap filtering smooths the icon
     * when srcRect is scaled into dstRect.
     */
    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dstRect = new Rect();
        srcRect = new Rect();
        bounds = new Rect();
        densityScale = getContext().getResources().getDisplayMetrics().density
                * dpBase;
    }

    /**
     * Created lazily by the circle fill and recover paths, which then set the colour for their
     * phase: activeColor for fill, recoverColor for recover.
     */
    private void initCirclePaint() {
        circlePaint = new Paint();
        circlePaint.setColor(activeColor);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setAntiAlias(true);
    }

    /**
     * Called from onSizeChanged, so the text follows size; the cached metrics are what drawTitle
     * uses for vertical centring.
     */
    private void updateTextSize() {
        textPaint.setTextSize(textSizeRatio * size);
        fontMetrics = textPaint.getFontMetrics();
    }

    /**
     * Paint.setColor also replaces the paint's alpha, so alpha is restored right after a colour
     * change to keep a fade in progress.
     */
    private void applyTextColor() {
        if (textColor != textPaint.getColor()) {
            textPaint.setColor(textColor);
            textPaint.setAlpha(alpha);
        }
    }

    /**
     * End handler for startAnimation's animators. It clears the flags belonging to its type,
     * reports onAnimationFinished to the callback, and then marks the state FINISHED_OK. The state
     * is recorded without onAnimStateChanged. The Android animator also calls onAnimationEnd after
     * a cancel, so a cancelled animation reports as finished unless its listeners were removed
     * first.
     */
    class AnimEndListener extends AnimatorListenerAdapter {
        private int animType;

        public AnimEndListener(int animType) {
            this.animType = animType;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            if (animType == 1) {
                moving = false;
                movingBack = false;
            } else if (animType == 13) {
                rotating = false;
                // The rotation animator for type 13 leaves the view tilted wherever it stopped, so
                // the end handler straightens it.
                setRotation(0);
            } else if (animType == 8) {
                shrinking = false;
                shrinkEnded = false;
            } else if (animType == 21) {
                pointing = false;
            }

            if (listener != null) {
                listener.onAnimationFinished(EntityAnimView.this, entityInfo, animType);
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
     * Ends the type-17 scale animation. The scaling flags are only cleared when the view's current
     * animType is 18, while animating is cleared in every case.
     */
    class ScaleEndListener extends AnimatorListenerAdapter {
        public ScaleEndListener(int animType) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            if (animType == 18) {
                scaling = false;
                scaleFinished = false;
            }

            animating = false;
        }
    }

    /**
     * Applies each frame of the move and rotate animators. Type 13 expects an Integer angle. All
     * other types expect a MotionState, and a value of any other kind is ignored. The animated
     * fraction also drives scale or alpha for several types. After each frame the callback
     * receives the entity frame.
     */
    class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private int animType;
        private float offsetX, offsetY;

        public PositionUpdateListener(View view, int animType) {
            this.animType = animType;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Object object = animation.getAnimatedValue();

            if (object == null) {
                return;
            } else {
                if ((animType == 13)) {
                    if (object instanceof Integer) {
                        Integer rotation = (Integer) animation.getAnimatedValue();
                        EntityAnimView.this.setRotation(rotation);
                    }

                    return;
                } else if (!(object instanceof MotionState)) {
                    return;
                }
            }

            float gradient = animation.getAnimatedFraction();
            MotionState position = (MotionState) object;

            // Types 1, 2 and 3 translate by the offset from VectorEvaluator and grow from nothing:
            // scale and alpha both follow the fraction, so at fraction 0.5 the view is half size
            // and half transparent.
            if ((animType == 3) || (animType == 1) || (animType == 2)) {
                entityInfo.setTranslation(position.x, position.y);
                EntityAnimView.this.setTranslationX(position.x);
                EntityAnimView.this.setTranslationY(position.y);
                EntityAnimView.this.setScaleX(gradient);
                EntityAnimView.this.setScaleY(gradient);
                EntityAnimView.this.setAlpha(gradient);
                invalidate();
            } else if ((animType == 9) || (animType == 8)) {
                // Types 8 and 9 take absolute evaluator points and convert them into a translation
                // relative to the parent entity's base position; entityInfo must have a parent
                // here.
                offsetX = position.x - entityInfo.getParentEntity().getBasePosition().x;
                offsetY = position.y - entityInfo.getParentEntity().getBasePosition().y;
                EntityAnimView.this.setTranslationX(offsetX);
                EntityAnimView.this.setTranslationY(offsetY);
                entityInfo.setTranslation(offsetX, offsetY);
            } else if (animType == 7) {
                offsetX = position.x;
                offsetY = position.y;
                EntityAnimView.this.setTranslationX(position.x);
                EntityAnimView.this.setTranslationY(position.y);
                entityInfo.setTranslation(offsetX, offsetY);
            } else if (animType == 16) {
                offsetX = position.x;
                offsetY = position.y;
                EntityAnimView.this.setTranslationX(offsetX);
                EntityAnimView.this.setTranslationY(offsetY);
                entityInfo.setTranslation(offsetX, offsetY);
            } else if (animType == 5) {
                // Type 5 moves relative to the parent like types 8 and 9, while shrinking from
                // full size to zero as the fraction goes from 0 to 1.
                offsetX = position.x - entityInfo.getParentEntity().getBasePosition().x;
                offsetY = position.y - entityInfo.getParentEntity().getBasePosition().y;
                EntityAnimView.this.setTranslationX(offsetX);
                EntityAnimView.this.setTranslationY(offsetY);
                entityInfo.setTranslation(offsetX, offsetY);
                EntityAnimView.this.setScaleX(1 - gradient);
                EntityAnimView.this.setScaleY(1 - gradient);
            } else if ((animType == 10) || (animType == 14)) {
                offsetX = position.x - entityInfo.getAnchorPosition().x;
                offsetY = position.y - entityInfo.getAnchorPosition().y;
                // Types 10 and 14 scale from 1 down to minSize / displaySize: with a ratio of 0.5,
                // fraction 0.5 gives 0.5 + 0.5 * 0.5 = 0.75.
                float scale = ExploreDimens.minSize / EntityAnimView.this.entityInfo.getDisplaySize();
                EntityAnimView.this.setTranslationX(offsetX);
                EntityAnimView.this.setTranslationY(offsetY);
                EntityAnimView.this.setScaleX(scale + (1 - gradient) * (1 - scale));
                EntityAnimView.this.setScaleY(scale + (1 - gradient) * (1 - scale));
            } else if (animType == 15) {
                offsetX = position.x - entityInfo.getParentEntity().getBasePosition().x;
                offsetY = position.y - entityInfo.getParentEntity().getBasePosition().y;
                EntityAnimView.this.setTranslationX(offsetX);
                EntityAnimView.this.setTranslationY(offsetY);
                entityInfo.setTranslation(offsetX, offsetY);
                // Type 15 scales the other way, from childSize / displaySize up to 1: with a ratio
                // of 0.4, fraction 0.5 gives 0.6 * 0.5 + 0.4 = 0.7.
                float scale = ExploreDimens.childSize / EntityAnimView.this.entityInfo.getDisplaySize();
                EntityAnimView.this.setScaleX((1 - scale) * gradient + scale);
                EntityAnimView.this.setScaleY(scale + gradient * (1 - scale));
            } else if (animType == 6) {
                // Type 6 only fades the view out; its interpolated position is not applied.
                EntityAnimView.this.setAlpha(1 - gradient);
            }

            if (listener != null) {
                listener.onPositionChanged(entityInfo.getFrame());
            }
        }
    }

    /**
     * Applies each ScaleState frame of the point animator. The state's alpha component is used as
     * the view scale, while the separate alpha field controls the title. Types 24 and 25 match
     * neither branch and only report the frame position. currentState comes from
     * prepareTargetPoints, and entityPosition has to have been set by bindEntity.
     */
    class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private int animType;
        private int alphaBase;

        public FadeUpdateListener(int animType, int alphaBase) {
            this.animType = animType;
            this.alphaBase = alphaBase;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Object object = animation.getAnimatedValue();

            if (object == null) {
                return;
            } else {
                if (!(object instanceof ScaleState)) {
                    return;
                }
            }

            if (animType == 21) {
                float gradient = animation.getAnimatedFraction();
                ScaleState pos = (ScaleState) object;
                currentState.x = pos.x;
                currentState.y = pos.y;
                currentState.alpha = pos.alpha; // alpha
                entityPosition.setOffsetX(pos.x);
                entityPosition.setOffsetY(pos.y);
                EntityAnimView.this.setTranslationX(currentState.x);
                EntityAnimView.this.setTranslationY(currentState.y);
                EntityAnimView.this.setScaleX(currentState.alpha);
                EntityAnimView.this.setScaleY(currentState.alpha);
                // Type 21 fades out: the title alpha falls linearly from alphaBase, e.g. 255 at
                // fraction 0.4 gives 153, and the view alpha falls from 1 to 0.
                alpha = (int) (alphaBase * (1 - gradient));
                EntityAnimView.this.setAlpha(1 - gradient);
                invalidate();
            } else if (animType == 22) {
                float gradient = animation.getAnimatedFraction();
                // Type 22 refreshes the entity state on every frame before reading the
                // interpolated values.
                entityInfo.refreshState();
                ScaleState pos = (ScaleState) object;
                currentState.x = pos.x;
                currentState.y = pos.y;
                currentState.alpha = pos.alpha;
                entityPosition.setOffsetX(pos.x);
                entityPosition.setOffsetY(pos.y);
                EntityAnimView.this.setTranslationX(currentState.x);
                EntityAnimView.this.setTranslationY(currentState.y);
                EntityAnimView.this.setScaleX(currentState.alpha);
                EntityAnimView.this.setScaleY(currentState.alpha);
                // Type 22 fades the title in from alphaBase to 255: alphaBase 100 at fraction 0.5
                // gives 100 + 0.5 * 155 = 177.
                alpha = (int) (alphaBase + gradient * (0xFF - alphaBase));
                invalidate();
            }

            if (listener != null) {
                listener.onPositionChanged(entityInfo.getFrame());
            }
        }
    }

    /**
     * Returns one reused ScaleState per evaluator, so every frame overwrites the previous value.
     * For types 21 and 22, x, y, radius and alpha are interpolated linearly and angle is left
     * alone. For other types the reused object comes back unchanged.
     */
    class PointEvaluator implements TypeEvaluator {
        ScaleState result;
        private int animType;

        public PointEvaluator(int animType) {
            this.animType = animType;
        }

        public ScaleState interpolate(float fraction, ScaleState startPoint,
                                      ScaleState endPoint) {
            if (result == null) {
                result = new ScaleState();
            }

            if ((animType == 21)
                    || (animType == 22)) {
                result.x = startPoint.x + (endPoint.x - startPoint.x) * fraction;
                result.y = startPoint.y + (endPoint.y - startPoint.y) * fraction;
                result.radius = startPoint.radius + (endPoint.radius - startPoint.radius) * fraction;
                result.alpha = startPoint.alpha + (endPoint.alpha - startPoint.alpha) * fraction;
            }

            return result;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (ScaleState) startValue,
                    (ScaleState) endValue);
        }
    }

    class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private int animType;

        public ScaleUpdateListener(View view, int animType) {
            this.animType = animType;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Object object = animation.getAnimatedValue();

            // checks the view's current animation type, not the one passed in
            if ((object != null) && ((EntityAnimView.this.animType == 18)
                    || (EntityAnimView.this.animType == 17))
                    && (object instanceof Float)) {
                // The scale animator runs from 1.0 to 1.1, so halfway through the view is scaled
                // to 1.05 on both axes.
                float gradient = (Float) animation.getAnimatedValue();
                EntityAnimView.this.setScaleX(gradient);
                EntityAnimView.this.setScaleY(gradient);
            }
        }
    }

    /**
     * Turns a fraction into a MotionState for the move animator, writing into a single reused
     * result object. Depending on the type, the result is an offset from the start, an absolute
     * point, or a point on an arc.
     */
    class VectorEvaluator implements TypeEvaluator {
        MotionState result = new MotionState();
        private int animType;

        public VectorEvaluator(int animType) {
            this.animType = animType;
        }

        public MotionState interpolate(float fraction,
                                       MotionState startPosition, MotionState endPosition) {
            if ((animType == 3)
                    || (animType == 2)
                    || (animType == 1)
                    || (animType == 7)) {
                // Types 1, 2, 3 and 7 return an offset from the start rather than an absolute
                // point, and overshoot before settling. For a distance of 100: fraction 0.5 gives
                // 60, fraction 0.9 gives 102, and fraction 1 gives exactly 100.
                if (fraction < 0.8f) {
                    result.x = (endPosition.x - startPosition.x) * 1.2f * fraction;
                    result.y = (endPosition.y - startPosition.y) * 1.2f * fraction;
                } else {
                    result.x = (endPosition.x - startPosition.x)
                            * (1.2f - 0.2f * fraction);
                    result.y = (endPosition.y - startPosition.y)
                            * (1.2f - 0.2f * fraction);
                }
            } else if (animType == 6) {
                // Type 6 interpolates position and alpha linearly in absolute coordinates.
                result.x = startPosition.x + (endPosition.x - startPosition.x)
                        * fraction;
                result.y = startPosition.y + (endPosition.y - startPosition.y)
                        * fraction;
                result.alpha = startPosition.alpha + (endPosition.alpha - startPosition.alpha)
                        * fraction;
            } else if ((animType == 10)
                    || (animType == 14)
                    || (animType == 15)
                    || (animType == 9)
                    || (animType == 8)
                    || (animType == 5)
                    // the view's current animation type, not the evaluator's
                    || (EntityAnimView.this.animType == 17)) {
                // Plain linear interpolation between the absolute start and end points, e.g. start
                // 0 and end 200 give 50 at fraction 0.25.
                result.x = startPosition.x + (endPosition.x - startPosition.x)
                        * fraction;
                result.y = startPosition.y + (endPosition.y - startPosition.y)
                        * fraction;
            } else if (animType == 16) {
                // Type 16 moves along an arc: the angle is interpolated from start to end while
                // the radius stays at the start point's distance from the origin.
                float fromAngel = GeometryEx.angle(startPosition.x, startPosition.y);
                float fromRadius = GeometryEx.distance(startPosition.x, startPosition.y);
                float endAngel = GeometryEx.angle(endPosition.x, endPosition.y);
                float oneAngel = fromAngel + (endAngel - fromAngel) * fraction;
                result = null;
                // The reused result is replaced by the new point, and later frames of other types
                // write into that object.
                result = GeometryEx.toPoint(oneAngel, fromRadius);
            }

            return result;
        }

        @Override
        public Object evaluate(float fraction, Object startPosition, Object endPosition) {
            return interpolate(fraction, (MotionState) startPosition,
                    (MotionState) endPosition);
        }
    }

    /**
     * @Desc: 获取物体偏移量
     */
    @Override
    public int getSizeOffset() {
        // Delegates to the bound entity, so this needs bindEntity to have run first.
        return entityInfo.getSizeOffset();
    }

    /**
     * Clears the motion, shrink, circle, scale and rotation flags and the current type.
     * circleCancelled is set to true so that a pending circle-fill end does not report the top
     * state. The pointing, showTitle and selected flags are not touched.
     */
    @Override
    public void resetFlags() {
        animating = false;
        circleShown = false;
        circleCancelled = true;
        shrinking = false;
        shrinkEnded = false;
        moving = false;
        movingBack = false;
        circleRecovering = false;
        highlighted = false;
        rotating = false;
        translated = false;
        scaling = false;
        scaleFinished = false;
        animType = 0;
    }

    /**
     * Listeners are removed before each cancel, so no end handler runs and the callback is not
     * told about the interrupted animations. The two cached circle bitmaps are recycled and
     * cleared, but the icon bitmap is kept.
     */
    @Override
    public void onRelease() {
        resetFlags();

        if (moveAnimator != null) {
            moveAnimator.removeAllUpdateListeners();
            moveAnimator.removeAllListeners();
            moveAnimator.cancel();
        }

        if (scaleAnimator != null) {
            scaleAnimator.removeAllUpdateListeners();
            scaleAnimator.removeAllListeners();
            scaleAnimator.cancel();
        }

        if (rotateAnimator != null) {
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
        }

        if (circleAnimator != null) {
            circleAnimator.removeAllUpdateListeners();
            circleAnimator.removeAllListeners();
            circleAnimator.cancel();
        }

        if (fadeAnimator != null) {
            fadeAnimator.removeAllUpdateListeners();
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
        }

        if (pointAnimator != null) {
            pointAnimator.removeAllUpdateListeners();
            pointAnimator.removeAllListeners();
            pointAnimator.cancel();
        }

        if (recoverBitmap != null) {
            recoverBitmap.recycle();
            recoverBitmap = null;
        }

        if (activeBitmap != null) {
            activeBitmap.recycle();
            activeBitmap = null;
        }
    }

    /**
     * Twice the base size, e.g. size 60 gives 120 px; the height follows the same rule.
     */
    @Override
    public int getDesiredWidth() {
        return (size > 0) ? (size * 2) : (ExploreDimens.defaultSize * 2);
    }

    @Override
    public int getDesiredHeight() {
        return (size > 0) ? (size * 2) : (ExploreDimens.defaultSize * 2);
    }

    /**
     * @Desc: 恢复实体的初始位置
     */
    @Override
    public void restorePosition() {
        // Returns the entity to its base position and translates the view by initial minus layout
        // position: initial (100, 50) and layout (80, 50) give a translation of (20, 0). Offsets
        // kept in EntityPosition are reset to zero.
        translated = false;

        float offsetX = entityInfo.getInitialPosition().x - entityInfo.getLayoutPosition().x;
        float offsetY = entityInfo.getInitialPosition().y - entityInfo.getLayoutPosition().y;
        entityInfo.setPosition(entityInfo.getBasePosition().x, entityInfo.getBasePosition().y);
        entityInfo.setTranslation(offsetX, offsetY);
        setTranslationX(offsetX);
        setTranslationY(offsetY);

        if (entityPosition != null) {
            entityPosition.setOffsetX(0);
            entityPosition.setOffsetY(0);
        }
    }

    /**
     * Start point for the move animators; types 2, 3, 7 and 26 recompute it from the entity tree
     * in prepareEntityPositions, which overrides this value.
     */
    @Override
    public void setStartPoint(float fromX, float fromY, float alpha) {
        if (startPoint == null) {
            startPoint = new MotionState();
        }

        startPoint.x = fromX;
        startPoint.y = fromY;
        startPoint.alpha = alpha;
    }

    /**
     * Start state for the point animations (types 21, 22, 24 and 25); it has to be set before
     * startAnimation, because those types read it directly.
     */
    @Override
    public void setStartState(float fromX, float fromY, float fromR,
                              float alpha, float angel) {
        if (startState == null) {
            startState = new ScaleState();
        }

        startState.x = fromX;
        startState.y = fromY;
        startState.radius = fromR;
        startState.alpha = alpha;
        startState.angle = angel;
    }

    /**
     * Stores the callback and the type, clears any previous move animator, and starts the animator
     * for this type. Types 21, 22, 24 and 25 use pointAnimator with linear ScaleState
     * interpolation. Type 3 uses moveAnimator with acceleration. Type 13 rocks between -7 and 7
     * degrees, and type 17 scales from 1.0 to 1.1. Every other type uses moveAnimator with
     * accelerate-decelerate easing.
     */
    @Override
    public void startAnimation(int animType, AnimCallback listener, int animDuration) {
        this.listener = listener;
        this.animType = animType;

        // The running move animator is cancelled before its listeners are removed, so the previous
        // type's AnimEndListener still runs its end callback.
        if (moveAnimator != null && moveAnimator.isRunning()) {
            moveAnimator.cancel();
        }

        if (moveAnimator != null) {
            moveAnimator.removeAllUpdateListeners();
            moveAnimator.removeAllListeners();
        }

        animating = true;
        // Marked as started before any branch runs; the end listener later moves it to
        // FINISHED_OK.
        setAnimState(AnimState.FINISHED_START);

        if ((this.animType == 21) || (this.animType == 22)
                || (this.animType == 25) || (this.animType == 24)) {
            prepareTargetPoints();

            // A running point animation is cancelled with its listeners still attached; an idle
            // one has its listeners removed. In both cases a new animator then replaces it.
            if ((pointAnimator != null) && (pointAnimator.isRunning())) {
                pointAnimator.cancel();
            } else if (pointAnimator != null) {
                pointAnimator.removeAllUpdateListeners();
                pointAnimator.removeAllListeners();
            }

            if (endListener == null || endListener.animType != this.animType) {
                endListener = new AnimEndListener(this.animType);
            }

            pointing = true;
            pointAnimator = ValueAnimator.ofObject(new PointEvaluator(this.animType), startState,
                    endState);
            pointAnimator.setInterpolator(new LinearInterpolator());
            pointAnimator.addUpdateListener(new FadeUpdateListener(this.animType, alpha));
            pointAnimator.addListener(endListener);
            pointAnimator.setDuration(animDuration);
            pointAnimator.start();
        } else if (this.animType == 3) {
            moving = true;
            prepareEntityPositions();
            moveAnimator = ValueAnimator.ofObject(new VectorEvaluator(this.animType), startPoint,
                    endPoint);
            moveAnimator.setInterpolator(new AccelerateInterpolator());
            moveAnimator.addUpdateListener(new PositionUpdateListener(EntityAnimView.this,
                    this.animType));
            moveAnimator.addListener(new AnimEndListener(this.animType));
            moveAnimator.setDuration(animDuration);
            moveAnimator.start();
        } else {
            // Types 2, 7 and 26 derive their move endpoints from the entity tree. Types 15 and 16
            // only mark movement and use the points supplied through setStartPoint and
            // setEndPoint.
            if ((this.animType == 2) || (this.animType == 7)
                    || (this.animType == 26)) {
                moving = true;
                prepareEntityPositions();
            } else if ((this.animType == 15)
                    || (this.animType == 16)) {
                moving = true;
            } else if (this.animType == 9) {
                shrinking = true;
            } else if (this.animType == 8) {
                shrinkEnded = true;
            }

            if (this.animType == 13) {
                if (rotateAnimator != null) {
                    rotateAnimator.cancel();
                    rotateAnimator.removeAllUpdateListeners();
                    rotateAnimator.removeAllListeners();
                }

                // Reverse repeat with 1000 repeats keeps the view rocking for 1001 passes of
                // animDuration, e.g. about 200 s at 200 ms, unless it is cancelled;
                // AnimEndListener then resets the rotation to 0.
                rotateAnimator = ValueAnimator.ofInt(-7, 7);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.addUpdateListener(new PositionUpdateListener(EntityAnimView.this,
                        this.animType));
                rotateAnimator.addListener(new AnimEndListener(this.animType));
                rotateAnimator.setDuration(animDuration);
                rotateAnimator.setRepeatCount(1000);
                rotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
                rotateAnimator.start();
                rotating = true;
                invalidate();
            } else if (this.animType == 17) {
                if (scaleAnimator != null) {
                    scaleAnimator.removeAllUpdateListeners();
                    scaleAnimator.removeAllListeners();
                }

                // The scale animator is not cancelled before it is replaced; only its listeners
                // are detached.
                scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.1f);
                scaleAnimator.setInterpolator(new LinearInterpolator());
                scaleAnimator.addUpdateListener(new ScaleUpdateListener(EntityAnimView.this,
                        this.animType));
                scaleAnimator.addListener(new ScaleEndListener(this.animType));
                scaleAnimator.setDuration(animDuration);
                scaleAnimator.start();
                scaling = true;
            } else {
                // The generic branch covers the remaining types, such as 1, 5, 6, 8, 9, 10, 14, 15
                // and 16, using whatever start and end points are currently held.
                moveAnimator = ValueAnimator.ofObject(new VectorEvaluator(this.animType), startPoint,
                        endPoint);
                moveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                moveAnimator.addUpdateListener(new PositionUpdateListener(this, this.animType));
                moveAnimator.addListener(new AnimEndListener(this.animType));
                moveAnimator.setDuration(animDuration);
                moveAnimator.start();
            }
        }
    }

    /**
     * Only records the state; use notifyAnimState when the callback should hear about it.
     */
    @Override
    public void setAnimState(AnimState status) {
        animState = status;
    }

    /**
     * @Desc: 把数据实体绑定到EntityAnimView视图上
     */
    @Override
    public void bindEntity(Object object, boolean showTitle) {
        // Binds the data entity and remembers whether titles should show. For placeholders only
        // the id and position links are updated, so the previous title and icon remain. The icon
        // is only requested when showTitle is set. The resource icon is used whenever no usable
        // bitmap is held, and srcRect always covers the whole bitmap.
        this.showTitle = showTitle;

        if ((object != null) && (object instanceof EntityInfo)) {
            this.entityInfo = (EntityInfo) object;
            entityPosition = entityInfo.getEntityPosition();
            entityId = entityInfo.getId();

            if (!entityInfo.isPlaceholder()) {
                title = entityInfo.getTitle();
                entityType = entityInfo.getEntityType();

                if (this.showTitle) {
                    loadIcon();
                }

                if ((iconBitmap == null) || (iconBitmap.isRecycled())) {
                    iconBitmap = ResourceUtils.getBitmap(AppResources.DrawableRes2.entityIcon);
                }

                srcRect.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
            }
        }

    }

    @Override
    public void startDelayedAnimation(int delayTime, AnimCallback listener,int animType, int animDuration) {}

    /**
     * Stores the title alpha (0..255) and redraws; drawTitleIfVisible applies it on the next draw.
     */
    @Override
    public void setAlphaValue(int alpha, boolean visible) {
        this.alpha = alpha;
        invalidate();
    }

    /**
     * Scales the whole icon bitmap (srcRect) into the padded area that onSizeChanged sets in
     * dstRect, for placeholders and regular entities alike, and skips a missing or recycled
     * bitmap.
     */
    public void drawBitmapLayer(Canvas canvas) {
        canvas.save();
        
        if (entityInfo.isPlaceholder() == false) {
            if ((iconBitmap != null) && (iconBitmap.isRecycled() == false)) {
                canvas.drawBitmap(iconBitmap, srcRect, dstRect, bitmapPaint);
            }
        } else {
            if ((iconBitmap != null) && (iconBitmap.isRecycled() == false)) {
                canvas.drawBitmap(iconBitmap, srcRect, dstRect, bitmapPaint);
            }
        }

        canvas.restore();
    }

    /**
     * @Desc: 数据实体图标加载完成时的回调
     */
    @Override
    public void onImageLoaded(String imgUrl, Bitmap bitmap, long costtime, int loaded) {
        // Marks the icon as loaded so that dispatchDraw starts drawing the bitmap layer.
        super.onImageLoaded(imgUrl, bitmap, costtime, loaded);
        iconLoaded = true;
    }

    @Override
    public void onImageFailed(String imgUrl, Throwable exception) {
        super.onImageFailed(imgUrl, exception);
        // A failed load stops the bitmap layer from being drawn.
        iconLoaded = false;
    }

    /**
     * @Desc: 圆形填充动画
     */
    @Override
    public void startCircleFill(boolean immediate, AnimCallback listener) {
        // With immediate set, the filled circle is shown at once without animating. A request that
        // arrives while a fill is running or a recover is in progress cancels circleAnimator
        // instead of starting a new fill. Otherwise the sweep animates from 90 to 270 over 4 s
        // with acceleration.
        if (immediate == true) {
            circleShown = true;
            circleCancelled = false;
            invalidate();
        } else if (((circleAnimator != null) && (circleAnimator.isRunning()))
                || (circleRecovering == true)) {
            circleAnimator.cancel();
        } else {
            circleShown = true;
            circleCancelled = false;

            if (circlePaint == null) {
                initCirclePaint();
            }

            circlePaint.setColor(activeColor);
            notifyAnimState(AnimState.MAIN_CIRCLE_FILLED_STARTED);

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
                    arcSweep = (Integer) animation.getAnimatedValue();
                    // The start angle moves backwards as the sweep grows: sweep 90 gives start 0,
                    // 180 gives -180, and 270 gives -360.
                    arcStart = (90 - arcSweep) * 2;
                    invalidate(); //drawing
                }
            });
            circleAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // The Android animator calls onAnimationEnd after a cancel, so this flag is
                    // what keeps a cancelled fill from reporting the top state.
                    circleCancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The top state is only reported when the fill ran to completion and no
                    // recover began in the meantime.
                    if ((circleRecovering == false) && (circleCancelled == false)) {
                        circleCancelled = false;
                        notifyAnimState(AnimState.MAIN_CIRCLE_FILLED_TOP);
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

    /**
     * @Desc: 将物体设置到目标点，end point
     */
    @Override
    public void setEndPoint(float fromX, float fromY, float alpha) {
        // End point for the move animators; types 2, 3, 7 and 26 overwrite it from the entity tree
        // when they start.
        if (endPoint == null) {
            endPoint = new MotionState();
        }

        endPoint.x = fromX;
        endPoint.y = fromY;
        endPoint.alpha = alpha;
    }

    /**
     * @Desc: 设置一个目标状态参数结构
     */
    @Override
    public void setEndState(float toX, float toY, float toR, float alpha,
                            float angel) {
        // Target state for the point animations, read together with the start state when
        // startAnimation builds pointAnimator.
        if (endState == null) {
            endState = new ScaleState();
        }

        endState.x = toX;
        endState.y = toY;
        endState.radius = toR;
        endState.alpha = alpha;
        endState.angle = angel;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {}

    /**
     * @Desc:圆形控件的恢复
     */
    @Override
    public void recoverCircle(boolean immediate, AnimCallback listener) {
        // Cancelling a running fill triggers its cancel listener, which sets circleCancelled, so
        // the fill cannot report the top state after the recover starts.
        if ((circleAnimator != null) && (circleAnimator.isRunning())) {
            circleAnimator.pause();
            circleAnimator.cancel();
        }

        circleRecovering = true;

        if (circlePaint == null) {
            initCirclePaint();
        }

        circlePaint.setColor(recoverColor);

        if (circleAnimator != null) {
            circleAnimator.removeAllUpdateListeners();
            circleAnimator.removeAllListeners();
        }

        // Animates from the current arcStart to the current arcSweep over 100 ms, reusing the same
        // start-angle rule. For a fill stopped at sweep 180 (start -180), the values run from -180
        // to 180, so arcStart goes from 540 to -180.
        circleAnimator = ValueAnimator.ofInt(arcStart, arcSweep);
        circleAnimator.setDuration(100);
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                arcSweep = (Integer) animation.getAnimatedValue();
                arcStart = (90 - arcSweep) * 2;
                invalidate(); //drawing
            }
        });
        circleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the recover completes, the callback is told, and the circle is marked as
                // neither recovering nor shown, so a new fill can start.
                notifyAnimState(AnimState.MAIN_CIRCLE_FILLED_RECOVER);
                circleRecovering = false;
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
    public void onFocusChanged(boolean hasFocus) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, then the icon, then the title, so the title ends up on top.
        super.dispatchDraw(canvas);

        if (iconLoaded == true) {
            drawBitmapLayer(canvas);
        }

        drawTitleIfVisible(canvas);
    }

    @Override
    public Object getEntityInfo() {
        // Returns null until bindEntity has received an EntityInfo.
        return entityInfo;
    }

    /**
     * @Desc: 返回实体在控件实体摆放点的偏移量
     * @Return: @see MotionState
     */
    @Override
    public MotionState getOffset() {
        // Delegates to the bound entity, so bindEntity has to have run first.
        return entityInfo.getOffset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int usableWidth = w - getPaddingLeft() - getPaddingRight();
        int usableHeight = h - getPaddingTop() - getPaddingBottom();
        // The radius is half the smaller usable side: a 120x100 view with 10 px padding leaves
        // 100x80, giving radius 40 and a title centre at (50, 50).
        int radius = (usableWidth < usableHeight) ? (usableWidth / 2) : (usableHeight / 2);
        textX = getPaddingLeft() + radius;
        textY = getPaddingTop() + radius;
        // Text size depends on size rather than on the new dimensions, but it has to be computed
        // here so that drawTitle has font metrics.
        updateTextSize();

        if (dstRect != null) {
            dstRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + usableWidth,
                    getPaddingTop() + usableHeight);
        }

        if (bounds != null) {
            bounds.set(getPaddingLeft(), getPaddingTop(), usableWidth, usableHeight);
        }
    }

    /**
     * Also set to true when the entity has no icon URL, so the resource icon picked in bindEntity
     * is still drawn.
     */
    private boolean iconLoaded = false;

    /**
     * 加载实体的icon
     */
    public void loadIcon() {
        // Requires the bound entity to carry item info. A non-empty URL starts an image load; an
        // empty one marks the icon as loaded at once so the resource icon is drawn.
        if (entityInfo != null) {
            EntityItemInfo itemInfo = entityInfo.getItemInfo();
            String iconUrl = itemInfo.iconUrl;

            if (TextUtils.isEmpty(iconUrl) == false) {
                loadImage(iconUrl);
            } else {
                iconLoaded = true;
            }
        }
    }
}
