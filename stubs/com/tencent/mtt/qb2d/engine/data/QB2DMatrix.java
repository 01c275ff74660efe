/*
 * Stand-in for the maker's 2D GL engine (qb2d). No GL is rebuilt: nodes keep their state and the engine draws the
 * scene with android.graphics onto a bitmap of the viewport size; animations run on the engine clock.
 */
package com.tencent.mtt.qb2d.engine.data;

import android.graphics.Matrix;

public class QB2DMatrix {
    /** A node's transform; here a 2D android.graphics.Matrix. */
    public static class M4x4 {
        public final Matrix matrix = new Matrix();
    }
}
