/*
 * A two-state switch made of a track image and a thumb image stacked in a frame layout. Checked
 * means thumb translationX = trackWidth - thumbSize with track alpha 1; unchecked means
 * translationX 0 with alpha 0. onTouchEvent turns a tap into toggle, and a drag into a thumb that
 * follows the finger and snaps to the nearer end on release. Both paths end in animateThumb, whose
 * end callback reads the thumb position back into the checked flag and notifies the listener.
 * setCheckedImmediately sets the flag, thumb and track at once, with no animation.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.tencent.mtt.uifw2.QBUIAppEngine;
import com.tencent.mtt.uifw2.base.resource.QBDimens;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewHelper;

public class ToggleSwitchLayout extends QBFrameLayout {

    /**
     * dragState goes NONE → PENDING on a down inside the touch area, PENDING → DRAGGING once a
     * single move step passes touchSlop, and back to NONE on up.
     */
    private static int STATE_NONE = -1;
    private static int STATE_DRAGGING = 0;
    private static int STATE_PENDING = 1;

    /**
     * During moves downX is overwritten with the previous event's x, so differences are per-event
     * steps, not distance from the down point.
     */
    private float downX;
    private float lastX;
    private int dragState = STATE_NONE;

    QBImageView thumbImage;
    QBImageView trackImage;

    OnToggleListener listener;

    boolean checked = false;
    /**
     * True from animateThumb until its animation ends; toggle does nothing meanwhile.
     */
    boolean animating = false;

    /**
     * Milliseconds, shared by thumb and track animations.
     */
    private int animDuration = 150;
    private int trackHeight = QBDimens.Sizes.switchTrackHeight;
    private int trackWidth = QBDimens.Sizes.switchTrackWidth;
    private int thumbSize = QBDimens.Sizes.switchThumbSize;
    /**
     * A fifth of the system touch slop, computed once from the application context when the class
     * loads. The int cast truncates, e.g. 16 gives 3.
     */
    public static int touchSlop = (int) (0.2 * ViewConfiguration.get(QBUIAppEngine.getInstance().getApplicationContext()).getScaledTouchSlop());

    /**
     * Set by setOnToggleListener, even with null. Until then, an ended animation leaves the
     * checked flag unchanged.
     */
    boolean hasListener = false;

    public ToggleSwitchLayout(Context context) {
        this(context, true);
    }

    public ToggleSwitchLayout(Context context, boolean useCache) {
        super(context, useCache);
        initViews(context);
        setFocusable(false);
    }

    /**
     * Starts from the given alpha, not the current one, so toggle can begin the fade from a fixed
     * value.
     */
    private void fadeTrackOut(float startAlpha) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(trackImage, "alpha", startAlpha, 0f);
        alphaAnim.setDuration(animDuration);
        alphaAnim.start();
    }

    private void initViews(Context context) {
        setBackgroundIds(com.quadevo.facechanger.AppResources.DrawableRes2.switch_bg, 0);
        // The track is added before the thumb, so the frame layout draws the thumb on top.
        trackImage = new QBImageView(context, viewResourceManager.memoryCacheable);
        trackImage.setImageStateIds(com.quadevo.facechanger.AppResources.DrawableRes2.switch_track, 0, com.quadevo.facechanger.AppResources.DrawableRes2.switch_track, 0, 0, 127);

        trackImage.setLayoutParams(new ViewGroup.LayoutParams(trackWidth, trackHeight));
        addView(trackImage);

        thumbImage = new QBImageView(context);
        thumbImage.setLayoutParams(new ViewGroup.LayoutParams(thumbSize, thumbSize));
        thumbImage.setImageNormalIds(com.quadevo.facechanger.AppResources.DrawableRes2.switch_thumb, 0);
        addView(thumbImage);
    }

    private void fadeTrackIn(float startAlpha) {

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(trackImage, "alpha", startAlpha, 1f);
        alphaAnim.setDuration(animDuration);
        alphaAnim.start();
    }

    /**
     * Starts from the track's current alpha, so after a drag the fade continues from the level the
     * finger left.
     */
    private void updateTrackAlpha(boolean checked) {
        if (checked) {
            fadeTrackIn(this.trackImage.getAlpha());
        } else {
            fadeTrackOut(this.trackImage.getAlpha());
        }
    }

    /**
     * The thumb moves to toX. On end, the checked flag is taken from the final translation
     * (non-zero means checked), not from toX, and the listener is called only when the flag
     * changed.
     */
    public void animateThumb(float fromX, float toX) {
        animating = true;
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(thumbImage, "translationX", fromX, toX);
        transAnim.setDuration(animDuration);
        transAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (hasListener) {
                    boolean isChecked = isChecked();
                    // Example: a checked switch whose thumb ends at 0 becomes unchecked and
                    // reports onToggled with false.
                    setCheckedImmediately(thumbImage.getTranslationX() != 0);
                    if (isChecked != isChecked() && listener != null) {
                        listener.onToggled(ToggleSwitchLayout.this, checked);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        transAnim.start();
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.listener = listener;
        hasListener = true;
    }

    /**
     * Sets flag, thumb position and track alpha together, with no animation and no listener call.
     */
    public void setCheckedImmediately(boolean checked) {
        setCheckedState(checked);

        if (isChecked()) {
            ViewHelper.setAlpha(trackImage, 1f);
            thumbImage.setTranslationX(trackWidth - thumbSize);
        } else {
            ViewHelper.setAlpha(trackImage, 0f);
            thumbImage.setTranslationX(0);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isInside(float x, float y, float vX, float vY, int width, int height) {
        // Strict comparisons: a point exactly on an edge counts as outside.
        return (x > vX && x < (width + vX) && y > vY && y < (height + vY));
    }

    /**
     * The fades start from fixed 1 or 0, not the current alpha. The checked flag changes only when
     * the thumb animation ends.
     */
    public void toggle() {
        if (!animating) {
            if (isChecked()) {
                animateThumb(trackWidth - thumbSize, 0);
                fadeTrackOut(1);
            } else {
                animateThumb(0, trackWidth - thumbSize);
                fadeTrackIn(0);
            }
        }
    }

    /**
     * Changes only the flag; thumb and track stay where they are.
     */
    public void setCheckedState(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void setBackgroundNormalDisableIds(@DrawableRes int backgroudResId, @ColorRes int pressRes, @DrawableRes int backgroudResIdDisable, @ColorRes int pressResDisable) {
        super.setBackgroundNormalDisableIds(backgroudResId, pressRes, backgroudResIdDisable, pressResDisable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch consumes every event, so none is passed on.
        if (!this.isEnabled()) {
            return true;
        }

        float positionX = event.getX();
        float positionY = event.getY();
        // the touch area reaches a little beyond the view's bounds
        boolean isInside = isInside(positionX, positionY, -40, -20, getWidth() + 80, getHeight() + 30);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Moves count only after this view accepted the down.
                if (dragState != STATE_PENDING && dragState != STATE_DRAGGING) {
                    return false;
                }
                downX = lastX;
                lastX = positionX;

                float diffX = lastX - downX;
                // The slop test uses the per-event step. A slow drag made of small steps therefore
                // stays PENDING and ends as a tap toggle on release.
                if (diffX > touchSlop || diffX < -touchSlop) {
                    dragState = STATE_DRAGGING;
                    // Once dragging starts, a scrolling parent can no longer take over the
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (dragState == STATE_DRAGGING) {
                    float pos = thumbImage.getTranslationX() + diffX;
                    if (pos < 0) {
                        pos = 0;
                    } else if (pos > getWidth() - thumbImage.getWidth()) {
                        pos = getWidth() - thumbImage.getWidth();
                    }

                    thumbImage.setTranslationX(pos);
                    // Example: track 50 and thumb 20 give a range of 30, so pos 15 sets alpha 0.5.
                    final float alpha = pos / (trackWidth - thumbSize);
                    ViewHelper.setAlpha(trackImage, alpha);
                }

                return true;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isInside) {
                    dragState = STATE_PENDING;
                    downX = positionX;
                    lastX = downX;
                } else {
                    // Declining the down means the rest of this gesture is not delivered here.
                    return false;
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (dragState == STATE_DRAGGING) {
                    downX = lastX;
                    lastX = positionX;

                    float pos = lastX - downX + thumbImage.getTranslationX();
                    if (pos < 0) {
                        pos = 0;
                    } else if (pos > getWidth() - thumbImage.getWidth()) {
                        pos = getWidth() - thumbImage.getWidth();
                    }

                    thumbImage.setTranslationX(pos);
                    // Integer half of the range decides the end: with range 31 the threshold is
                    // 15, so 15 snaps back to 0 and 15.5 goes to checked.
                    if (thumbImage.getTranslationX() > (trackWidth - thumbSize) / 2) {
                        animateThumb(thumbImage.getTranslationX(), trackWidth - thumbSize);
                        // Fades only when the track is not already at the target alpha.
                        if (trackImage.getAlpha() != 1f) {
                            updateTrackAlpha(true);
                        }

                    } else {
                        animateThumb(thumbImage.getTranslationX(), 0);
                        if (trackImage.getAlpha() != 0f) {
                            updateTrackAlpha(false);
                        }
                    }
                    dragState = STATE_NONE;
                    return true;
                } else if (dragState == STATE_PENDING) {
                    // A press with no single step past touchSlop counts as a tap.
                    toggle();
                    dragState = STATE_NONE;
                    return true;
                }
                // An up without an accepted down falls through and returns false.
                break;
            }
        }
        return false;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // trackImage is null until initViews runs, so an earlier call only updates this view.
        if (trackImage != null)
            trackImage.setEnabled(enabled);
    }

    @Override
    public void setId(int id) {
        super.setId(id);
    }

    @Override
    public void switchSkin() {
        super.switchSkin();
    }

    public interface OnToggleListener {
        void onToggled(View v, boolean checked);
    }
}
