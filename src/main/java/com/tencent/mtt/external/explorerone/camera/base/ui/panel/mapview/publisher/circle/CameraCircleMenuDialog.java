/*
 * A borderless dialog that hosts a caller-supplied view with no title bar and no window animation.
 * It can be placed at an absolute position and size, and it dismisses itself when a touch lands
 * outside its window.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle;

import com.quadevo.facechanger.AppResources;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import android.app.Dialog;

public class CameraCircleMenuDialog extends Dialog
{
	View contentView;
	public CameraCircleMenuDialog(Context context, View content) {
		super(context, AppResources.StyleRes.menuDialogTheme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setWindowAnimations(0);
		this.attachContent(content);
	}

	private void attachContent(View content)
	{
		this.contentView = content;
		this.setContentView(contentView);
		this.setCanceledOnTouchOutside(true);
	}
	
	public void showAt(int x, int y, int width, int height)
	{
		final WindowManager.LayoutParams winParams = this.getWindow().getAttributes();
		// With LEFT|TOP gravity, x and y are offsets from the window's top-left corner rather than
		// from the centre.
		winParams.gravity = Gravity.LEFT |  Gravity.TOP;
		winParams.x = x;
		winParams.y = y;
		winParams.height = height;
		winParams.width = width; 
		this.getWindow().setAttributes(winParams);
		super.show();
	}
	
	/**
	 * The event coordinates are relative to this dialog's window, so negative values or values
	 * past the decor view's size mean outside. A point exactly on the right or bottom edge still
	 * counts as inside.
	 */
	public boolean isOutsideTouch(MotionEvent ev)
	{
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		android.view.View decorView = this.getWindow().getDecorView();
		if(x < 0 || y < 0 || x > decorView.getWidth() || y > decorView.getHeight()){
			return true;
		}
		return false;
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent ev)
	{
		final int action = ev.getAction();
        // Only the initial ACTION_DOWN can dismiss. Other actions return false so normal handling
        // continues.
        if (action == MotionEvent.ACTION_DOWN && isOutsideTouch(ev)) {
            dismiss();
            return true;
        }
        return false;
    }
}
