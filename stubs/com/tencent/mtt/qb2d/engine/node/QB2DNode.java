/*
 * Stand-in for the maker's 2D GL engine (qb2d). No GL is rebuilt: nodes keep their state and the engine draws the
 * scene with android.graphics onto a bitmap of the viewport size; animations run on the engine clock.
 */
package com.tencent.mtt.qb2d.engine.node;

import com.tencent.mtt.qb2d.engine.anim.QB2DAnimableTarget;
import com.tencent.mtt.qb2d.engine.base.QB2DContext;
import com.tencent.mtt.qb2d.engine.data.QB2DMatrix;
import com.tencent.mtt.qb2d.engine.draw.QB2DDrawer;

import java.util.ArrayList;

/**
 * A scene node: children, an id, visibility, a base transform (make*) and an animated transform
 * (setAnimation*) applied on top of it. Coordinates are viewport pixels, origin top-left; a node's
 * own origin is its center.
 */
public class QB2DNode implements QB2DAnimableTarget {
    private final ArrayList<QB2DNode> children = new ArrayList<>();
    private QB2DNode parent;
    private int id;
    private boolean visible = true;

    protected float mTranslateX, mTranslateY;
    protected float mScaleX = 1, mScaleY = 1;
    protected float mAnimMoveX, mAnimMoveY;
    protected float mAnimScaleX = 1, mAnimScaleY = 1;
    protected float mAnimRotate;
    protected float mAnimAlpha = 1;

    protected boolean mPrepared;
    protected boolean mNeedRedraw = true;
    protected boolean mNeedReload = true;

    public void addChild(QB2DNode child) {
        children.add(child);
        child.parent = this;
    }

    public int getChildCount() {
        return children.size();
    }

    public QB2DNode getChild(int index) {
        return children.get(index);
    }

    public QB2DNode getParent() {
        return parent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Clears the base transform. */
    public void makeIdentity() {
        mTranslateX = mTranslateY = 0;
        mScaleX = mScaleY = 1;
    }

    public void makeTranslate(float x, float y, float z) {
        mTranslateX = x;
        mTranslateY = y;
    }

    public void makeScale(float x, float y, float z) {
        mScaleX = x;
        mScaleY = y;
    }

    public void setAnimationMove(float x, float y, float z) {
        mAnimMoveX = x;
        mAnimMoveY = y;
    }

    public void setAnimationScale(float x, float y, float z) {
        mAnimScaleX = x;
        mAnimScaleY = y;
    }

    /** Rotation in radians. */
    public void setAnimationRotate(float radians) {
        mAnimRotate = radians;
    }

    public void setAnimationAlpha(float alpha) {
        mAnimAlpha = alpha;
    }

    public float getTranslateX() {
        return mTranslateX + mAnimMoveX;
    }

    public float getTranslateY() {
        return mTranslateY + mAnimMoveY;
    }

    public float getAnimationAlpha() {
        return mAnimAlpha;
    }

    public float getAnimationScaleX() {
        return mAnimScaleX;
    }

    /** Marks the node's content changed, so the next draw uploads it again. */
    public void requestRedraw() {
        mNeedRedraw = true;
        mNeedReload = true;
    }

    protected void prepare(QB2DContext context) {
        mPrepared = true;
    }

    /** Draws this node and its children under the parent's transform and opacity. */
    public void draw(QB2DContext context, QB2DDrawer drawer, QB2DMatrix.M4x4 projection, QB2DMatrix.M4x4 parentMatrix,
            float opacity, float time) {
        if (!visible) {
            onGhost(context, time);
            return;
        }
        QB2DMatrix.M4x4 m = new QB2DMatrix.M4x4();
        m.matrix.set(parentMatrix.matrix);
        m.matrix.preTranslate(getTranslateX(), getTranslateY());
        m.matrix.preRotate((float) Math.toDegrees(mAnimRotate));
        m.matrix.preScale(mScaleX * mAnimScaleX, mScaleY * mAnimScaleY);
        float alpha = opacity * mAnimAlpha;
        if (!mPrepared) {
            prepare(context);
        }
        onDraw(context, drawer, projection, m, alpha, 1f);
        mNeedRedraw = false;
        mNeedReload = false;
        for (QB2DNode child : new ArrayList<>(children)) {
            child.draw(context, drawer, projection, m, alpha, time);
        }
    }

    protected void onDraw(QB2DContext context, QB2DDrawer drawer, QB2DMatrix.M4x4 projection, QB2DMatrix.M4x4 modelView,
            float opacity, float sao) {
    }

    /** Called while the node is hidden; its content must be uploaded again when it shows. */
    protected void onGhost(QB2DContext context, float time) {
        mNeedRedraw = true;
    }

    protected void onRelease(QB2DContext context) {
    }

    /** Releases this node and its children and drops the children. */
    public void release(QB2DContext context) {
        for (QB2DNode child : children) {
            child.release(context);
        }
        children.clear();
        onRelease(context);
    }
}
