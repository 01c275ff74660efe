package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the web SDK's scroll listener interface (com.tencent.smtt): told when the web
 * content is scrolled past its edge, with the arguments of android.view.View#overScrollBy.
 * True when the listener took the over-scroll.
 */
public interface IX5ScrollListener {
    boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                         int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
}
