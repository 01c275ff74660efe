/*
 * Declares the entity view contract in two layers. Six abstract methods must be supplied by every
 * view, and the rest come in pairs of default methods where each name forwards to its partner with
 * the same arguments. A view that overrides either name of a pair makes both names work. A view
 * that overrides neither name sends a call round the pair without end, until a StackOverflowError.
 */
package com.tencent.mtt.external.explore.common;

import com.tencent.mtt.external.explore.anim.AnimState;
import com.tencent.mtt.external.explore.anim.model.MotionState;
import com.tencent.mtt.external.explore.ui.base.AnimCallback;

/**
 * An entity view that animates: its size, its start and end points or states, the animation types
 * it runs, its fill circle and its release. The two entity views name most of these differently;
 * each overrides one name of a pair, and a call to either name reaches it.
 */
public interface Animatable {
    void restorePosition();

    void setStartPoint(float x, float y, float value);

    void setEndPoint(float x, float y, float value);

    void setAnimState(AnimState state);

    void startCircleFill(boolean immediate, AnimCallback callback);

    void recoverCircle(boolean immediate, AnimCallback callback);

    default int getSizeOffset() {
        return getIndex();
    }

    default int getIndex() {
        return getSizeOffset();
    }

    default void resetFlags() {
        resetState();
    }

    default void resetState() {
        resetFlags();
    }

    default void onRelease() {
        release();
    }

    default void release() {
        onRelease();
    }

    default int getDesiredWidth() {
        return getViewWidth();
    }

    default int getViewWidth() {
        return getDesiredWidth();
    }

    default int getDesiredHeight() {
        return getViewHeight();
    }

    default int getViewHeight() {
        return getDesiredHeight();
    }

    /**
     * Arguments pass by position, so radius lands in z, alpha in scale and angle in w, matching
     * ScaleState's paired names; a view overriding only setStartScaleState sees setStartState(0,
     * 0, 10, 1, 0) as z = 10, scale = 1.
     */
    default void setStartState(float x, float y, float radius, float alpha, float angle) {
        setStartScaleState(x, y, radius, alpha, angle);
    }

    default void setStartScaleState(float x, float y, float z, float scale, float w) {
        setStartState(x, y, z, scale, w);
    }

    default void setEndState(float x, float y, float radius, float alpha, float angle) {
        setEndScaleState(x, y, radius, alpha, angle);
    }

    default void setEndScaleState(float x, float y, float z, float scale, float w) {
        setEndState(x, y, z, scale, w);
    }

    /**
     * The argument order is kept across each forwarding pair, and delay stays last in both delayed
     * names.
     */
    default void startAnimation(int animType, AnimCallback callback, int duration) {
        startAnim(animType, callback, duration);
    }

    default void startAnim(int animType, AnimCallback callback, int duration) {
        startAnimation(animType, callback, duration);
    }

    default void startDelayedAnimation(int animType, AnimCallback callback, int duration, int delay) {
        startAnimDelayed(animType, callback, duration, delay);
    }

    default void startAnimDelayed(int animType, AnimCallback callback, int duration, int delay) {
        startDelayedAnimation(animType, callback, duration, delay);
    }

    default void setAlphaValue(int alpha, boolean visible) {
        setAlphaLevel(alpha, visible);
    }

    default void setAlphaLevel(int alpha, boolean visible) {
        setAlphaValue(alpha, visible);
    }

    /**
     * Unlike the other pairs, these link names of different meaning: onVisibilityChanged(true)
     * reaches a view that overrides only setBouncing as setBouncing(true), and focus reaches
     * setHalo the same way.
     */
    default void onVisibilityChanged(boolean visible) {
        setBouncing(visible);
    }

    default void setBouncing(boolean bouncing) {
        onVisibilityChanged(bouncing);
    }

    default void onFocusChanged(boolean focused) {
        setHalo(focused);
    }

    default void setHalo(boolean halo) {
        onFocusChanged(halo);
    }

    /** The entity the view is bound to. */
    default Object getEntityInfo() {
        return getData();
    }

    /**
     * The entity comes back as Object, so a caller casts it to the type the view holds.
     */
    default Object getData() {
        return getEntityInfo();
    }

    /** How far the view is moved from its place now. */
    default MotionState getOffset() {
        return getPoint();
    }

    default MotionState getPoint() {
        return getOffset();
    }
}
