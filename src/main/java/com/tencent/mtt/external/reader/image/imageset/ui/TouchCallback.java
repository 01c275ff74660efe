/*
 * Declares callbacks for scroll, touch and check events. Each event is reported either with an
 * item index or with the View involved, and scroll callbacks also carry float dx and dy values.
 */
package com.tencent.mtt.external.reader.image.imageset.ui;

import android.view.MotionEvent;
import android.view.View;

public interface TouchCallback {

	/**
	 * 当某个Item出现滑动时执行此方法
	 * @param index item的编号
	 */
	void onItemScroll(int index, float dx, float dy);

	/**
	 * 当某个View出现滑动时执行此方法
	 */
	void onViewScroll(View scrolledView, float dx, float dy);

	/**
	 * 某个Item的某种触屏事件发生后调用
	 */
	void onItemTouch(int index, MotionEvent motionEvent);
	
	/**
	 * 某个View的某种触屏事件发生后调用
	 */
	void onViewTouch(View touchedView, MotionEvent motionEvent);
	
	void onItemChecked(int index, boolean checked);
}
