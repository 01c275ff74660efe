/*
 * Shows a transfer task as a compact thumbnail tile with a centered progress button and a status
 * label along the bottom. Tapping the button starts or pauses the task through the
 * WeiyunTaskOperator given to setListener. The tile keeps its own task reference and builds both
 * views in the constructor, so they exist before any binding. bindTask and both listener callbacks
 * go through postRefresh, which queues updateView on the view's message queue.
 */
package com.tencent.mtt.browser.file.export.weiyun.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.file.export.ui.item.FileThumbItem;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTask;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTaskListener;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTaskOperator;
import com.tencent.mtt.uifw2.base.ui.widget.ProgressImageButton;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

/**
 * 微云任务缩略图视图
 * 允许用户执行任务开始/暂停操作
 */
public class WeiyunTaskThumbView extends FileThumbItem implements View.OnClickListener, WeiyunTaskListener
{
	ProgressImageButton progressButton = null;
	QBTextView statusView = null;		// 任务状态视图
	Paint paint = new Paint();
	
	private WeiyunTask task;
	private WeiyunTaskOperator operator = null;
	private int textSize = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon164);
	/**
	 * Time of the last accepted click in milliseconds. 0 means no click has been accepted yet.
	 */
	public long lastClickTime = 0;
	
	private String textPaused = ResourceUtils.getString(AppResources.StringRes.thumbStatusPaused);
	private String textComplete = ResourceUtils.getString(AppResources.StringRes.taskStatusComplete);
	private String textWaiting = ResourceUtils.getString(AppResources.StringRes.thumbStatusWaiting);
	private String textIdle = ResourceUtils.getString(AppResources.StringRes.taskStatusIdle);
	private String textOngoing = ResourceUtils.getString(AppResources.StringRes.taskStatusOngoing);
	
	public WeiyunTaskThumbView(Context context)
	{
		super(context);
		
		setCompactMode(true);
		
		progressButton = new ProgressImageButton(getContext());

		Drawable btnDrawable = ResourceUtils.getDrawable(AppResources.DrawableRes2.taskIconDefault);
		int iconWidth = 0;
		int iconHeight = 0;
		if (btnDrawable != null)
		{
			iconWidth = btnDrawable.getIntrinsicWidth();
			iconHeight = btnDrawable.getIntrinsicHeight();
		}
		int width = iconWidth > 0 ? iconWidth : RelativeLayout.LayoutParams.WRAP_CONTENT;
		int height = iconHeight > 0 ? iconHeight : RelativeLayout.LayoutParams.WRAP_CONTENT;
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(width, height);
		// The button is centered in the tile and sized to the default icon, with WRAP_CONTENT as
		// the fallback.
		btnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressButton.setLayoutParams(btnParams);
		
		progressButton.setProgressColorId(AppResources.ColorRes2.thumbButtonColor);
		progressButton.setImageDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.taskIconStopped));
		progressButton.setShowProgress(true);

		addView(progressButton);
		progressButton.setOnClickListener(this);
		
		statusView = new QBTextView(context);
		statusView.setTextSizePx(textSize);
		statusView.setThemeTextColorId(ToolbarResIds.toolbarIcon03);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The status label is centered horizontally and sits at the bottom edge, raised by a
		// bottom margin.
		lp.bottomMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.thumbStatusBottomMargin);
		statusView.setLayoutParams(lp);
		addView(statusView);
	}
	
	/**
	 * Thumbnail-specific strings are used for statuses 2 and 3. An unknown status gives an empty
	 * label.
	 */
	private String getStateText(int nStatus)
	{
		String strText = "";
		switch (nStatus)
		{
			case 0 :
				strText = textIdle;
				break;
			case 2 :
				strText = textPaused;
				break;
			case 1 :
				strText = textOngoing;
				break;
			case 3 :
				strText = textWaiting;
				break;
			case 4 :
				strText = textComplete;
				break;
		}
		
		return strText;
	}

	@Override
    public void onTaskChanged()
    {
		// No main-looper Handler is used here; View.post alone queues the redraw.
		postRefresh();
    }

	@Override
    public void onTaskUpdated(WeiyunTask task)
    {
		// The task argument is ignored, and the bound task field is what gets redrawn.
		postRefresh();
    }
	
	public void setListener(WeiyunTaskOperator op)
	{
		operator = op;
	}
	
	@Override
	public void onUnbind()
	{
		super.onUnbind();
		if (progressButton != null)
		{
			progressButton.setVisibility(View.GONE);
		}
	}

	public void bindTask(WeiyunTask item)
	{
		task = item;
		// The queued updateView runs later, after setFileData below has also completed.
		postRefresh();
		
		// The superclass receives a file-data conversion of the task. The overlay button and label
		// read only the task field.
		super.setFileData(com.tencent.mtt.browser.file.export.weiyun.WeiyunTaskUtils.toFileData(item));
	}

	@Override
	public void onBound()
	{
		super.onBound();
		if (task != null && progressButton != null)
		{
			// On rebind, status 0 hides the button and every other status shows it.
			if (task.status != 0)
				progressButton.setVisibility(View.VISIBLE);
			else
				progressButton.setVisibility(View.GONE);
		}
	}

	public void postRefresh()
	{
		this.post(new Runnable()
		{
			public void run()
			{
				updateView();
			}

		});
	}

	public void updateView()
	{
		if (task != null)
		{
			// extraSize is added to the transferred bytes only for the percentage.
			long reallySize = task.transferredSize + task.extraSize;
			int iconId = 0;
			if (task.status != 0)
			{
				if (task.status == 2
						|| task.status == 4)
				{
					iconId = AppResources.DrawableRes2.taskIconStopped;
				}
				else if (task.status == 1
						|| task.status == 3)
				{
					iconId = AppResources.DrawableRes2.taskIconRunning;
				}
				progressButton.setImageDrawable(ResourceUtils.getDrawable(iconId));
				// For example, 300 + 200 bytes of 1000 gives 500 * 100 / 1000 = 50 by long integer
				// division. A totalSize of 0 skips the update and keeps the previous progress.
				if (task.totalSize > 0)
				{
					progressButton.setProgress((int) (reallySize * 100 / task.totalSize));
				}
				// A state is changed only when it differs. Status 4 ends in STATE_NONE.
				switch (task.status)
				{
					case 0 :
					case 4 :
						if (progressButton.getState() != ProgressImageButton.State.STATE_NONE)
						{
							progressButton.setState(ProgressImageButton.State.STATE_NONE);
						}
						break;
					case 1 :
						if (progressButton.getState() != ProgressImageButton.State.STATE_ONGING)
						{
							progressButton.setState(ProgressImageButton.State.STATE_ONGING);
						}
						break;
					case 2 :
						if (progressButton.getState() != ProgressImageButton.State.STATE_PAUSED)
						{
							progressButton.setState(ProgressImageButton.State.STATE_PAUSED);
						}
						break;
					case 3 :
						if (progressButton.getState() != ProgressImageButton.State.STATE_WAITING)
						{
							progressButton.setState(ProgressImageButton.State.STATE_WAITING);
						}
						break;
				}
				// itemMode 2 leaves the button's visibility unchanged.
				if (itemMode != 2)
				{
					progressButton.setVisibility(View.VISIBLE);
					progressButton.postInvalidate();
				}
			} else
			{
				progressButton.setVisibility(View.GONE);
			}

			String stateStr = getStateText(task.status);

			// Only the state label is shown; the tile displays no sizes.
			statusView.setText(stateStr);
			
			if (task.status == 4)
			{
				// Highlights the completion string. Other statuses make no highlight call.
				statusView.setHighlight(textComplete, AppResources.ColorRes2.taskCompleteHighlight);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (task != null && operator != null)
		{
			// Clicks are ignored for status 0 and while operable is false.
			if (task.status != 0
					&& task.operable == true)
			{
				// 两次点击间隔至少一秒
				if (lastClickTime <= 0
						|| System.currentTimeMillis() - lastClickTime >= 1000)
				{
					lastClickTime = System.currentTimeMillis();
					// Cleared before toggleTask, so later taps are refused until operable is set
					// true again.
					task.operable = false;

					operator.toggleTask(task);
				}
			}
		}
	}

}
