/*
 * A clickable View that keeps a checked flag and shows it through one drawable, whose state
 * follows the view's drawable state plus state_checked when checked. A click toggles the flag and
 * then runs normal click handling. setChecked refreshes the drawable state, which pushes the new
 * state into the drawable and redraws. The view measures to the drawable's intrinsic size plus
 * padding, and subclasses supply the resource manager.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Checkable;

/**
 * A check box drawn from one state drawable (checked / enabled states), sized to that drawable plus padding.
 * A click toggles it.
 */
public abstract class QBSimpleCheckBoxBase extends View implements Checkable
{
    private static final int[] CHECKED_STATE = { android.R.attr.state_checked };

    private Drawable checkDrawable;
    private boolean checked;

    public QBSimpleCheckBoxBase(Context context)
    {
        super(context);
        setClickable(true);
    }

    public abstract QBViewResourceManager getQBViewResourceManager();

    public void setCheckDrawable(Drawable drawable)
    {
        // The old drawable's callback is detached so it can no longer invalidate this view.
        if (checkDrawable != null)
            checkDrawable.setCallback(null);
        checkDrawable = drawable;
        if (drawable != null)
        {
            drawable.setCallback(this);
            // The new drawable gets the current state at once, so a checked view shows as checked
            // right away.
            drawable.setState(getDrawableState());
        }
        // The size may change with the new drawable's intrinsic size.
        requestLayout();
        invalidate();
    }

    public Drawable getCheckDrawable()
    {
        return checkDrawable;
    }

    @Override
    public void setChecked(boolean checked)
    {
        // Setting the same value does nothing.
        if (this.checked != checked)
        {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public void toggle()
    {
        setChecked(!checked);
    }

    @Override
    public boolean performClick()
    {
        // Toggling comes before super, so click listeners see the new state.
        toggle();
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        // One extra slot is reserved for state_checked, which mergeDrawableStates writes into.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked)
            mergeDrawableStates(state, CHECKED_STATE);
        return state;
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        // setState returns true only when the drawable's look changes, so the view redraws only
        // then.
        if (checkDrawable != null && checkDrawable.setState(getDrawableState()))
            invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who)
    {
        // Without this, the drawable's own invalidate calls would not redraw this view.
        return who == checkDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // A drawable with no intrinsic size reports -1, which is clamped to 0, so only the padding
        // counts.
        int w = checkDrawable != null ? Math.max(0, checkDrawable.getIntrinsicWidth()) : 0;
        int h = checkDrawable != null ? Math.max(0, checkDrawable.getIntrinsicHeight()) : 0;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** The drawable fills the content area. */
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (checkDrawable == null)
            return;
        // The bounds are set on each draw, so they follow size and padding changes.
        checkDrawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        checkDrawable.draw(canvas);
    }
}
