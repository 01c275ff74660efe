/*
 * Renders one transfer task as a list row with a file icon, a name line, a size-and-state line and
 * a circular progress button that starts or pauses the task. bindTask passes the task to the
 * superclass and redraws at once. onTaskChanged and onTaskUpdated hop to the main looper and then
 * queue updateView through postRefresh, so callbacks from any thread reach the views on the UI
 * thread. updateView reads the bound itemData and uses progressButton for any non-zero status, so
 * buildProgressButton has to run before a task is bound. Clicks on the button reach the
 * WeiyunTaskOperator given to setListener.
 */
package com.tencent.mtt.browser.file.export.weiyun.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.regions.MenuResIds;
import app.regions.SettingResIds;
import app.regions.ToolbarResIds;
import com.tencent.common.data.icon.FileIconUtils;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.file.export.ui.item.FileListItem;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTask;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTaskListener;
import com.tencent.mtt.browser.file.export.weiyun.WeiyunTaskOperator;
import com.tencent.mtt.uifw2.base.ui.widget.ProgressImageButton;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

// 任务列表项, 同时实现对单个任务项的暂停和运行
public class WeiyunTaskItemView extends FileListItem
		implements View.OnClickListener, WeiyunTaskListener
{
	private static final int NAME_TEXT_SIZE = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon166);
	private static final int SIZE_TEXT_SIZE = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon164);
	private static final int RIGHT_MARGIN = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.nameRightMargin);
	
	private long lastRefreshTime = 0;
	
	private long lastUpdateTime = -1;

	private int stateCode = 0;
	
	private WeiyunTaskOperator operator = null;

	protected QBTextView nameView = null;	// 文件名
	protected QBTextView sizeView = null;	// 已传输大小/总大小 | 状态

	ProgressImageButton progressButton = null;			// 运行或暂停按钮

	private int infoTopMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.infoTopMargin);
	private String textOngoing = ResourceUtils.getString(AppResources.StringRes.taskStatusOngoing);
	private String textPaused = ResourceUtils.getString(AppResources.StringRes.taskStatusPaused);
	private String textComplete = ResourceUtils.getString(AppResources.StringRes.taskStatusComplete);
	private String textWaiting = ResourceUtils.getString(AppResources.StringRes.taskStatusWaiting);
	private String textIdle = ResourceUtils.getString(AppResources.StringRes.taskStatusIdle);

	public WeiyunTaskItemView(Context context)
	{
		super(context, 1);
	}
	
	/**
	 * Maps status 0 to 4 onto the preloaded strings. Any other value yields an empty string, which
	 * leaves only the separator at the end of the size line.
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

	/**
	 * Posting to a main-looper Handler and then through postRefresh means updateView runs two
	 * queue hops later. The refresh always reads the bound itemData.
	 */
	@Override
    public void onTaskChanged()
    {
        /**
         * 当task改变后的回调
         */
        
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            // 这里在主线程中执行
            @Override
            public void run()
            {
                // UI相关操作
                postRefresh();
            }
        });
    }

	@Override
    public void onTaskUpdated(WeiyunTask task)
    {
        // The task argument is not used. The row redraws from its own itemData, so an update for
        // any task redraws this row's bound one.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            // 这里在主线程中执行
            @Override
            public void run()
            {
                // UI相关操作
                postRefresh();
            }
        });
    }
	
	/**
	 * Without an operator, onClick does nothing.
	 */
	public void setListener(WeiyunTaskOperator op)
	{
		operator = op;
	}
	
	@Override
	public void bindData(Object obj)
	{
		// Any object that is not a WeiyunTask throws ClassCastException here.
		bindTask((WeiyunTask) obj);
	}
	
	@Override
	protected void onReset()
	{
		super.onReset();
		
		// Runs after super.onReset, so these sizes replace whatever the base reset assigned.
		iconSize = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.weiyunItemIconSize);
		iconRightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.weiyunItemIconRightMargin);
	}

	public void bindTask(WeiyunTask item)
	{
		super.bindData(item);
		// Redraws synchronously right after the superclass binding instead of queuing through
		// postRefresh.
		updateView();
	}

	public void updateName()
	{
		// With nothing bound, a fixed fallback icon is used. Otherwise the icon is chosen from the
		// task's file name.
		setIconResId((itemData == null) ? SettingResIds.settingIcon59
				: FileIconUtils.getFileIconId(((WeiyunTask) itemData).fileName));
	}

	@Override
	public void buildContent()
	{
		nameView = new QBTextView(getContext());
		nameView.setEllipsizeEnabled(true);
		nameView.setTextSizePx(NAME_TEXT_SIZE);
		nameView.setNormalTextColorId(titleTextColor);
		// Two lines with a middle ellipsis keep both the start and the end of a long file name
		// visible.
		nameView.setMaxLines(2);
		nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);

		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lParam.rightMargin = RIGHT_MARGIN;
		nameView.setLayoutParams(lParam);
		nameView.setClickable(false);

		com.tencent.mtt.uifw2.base.ui.widget.ContentContainer container = new com.tencent.mtt.uifw2.base.ui.widget.ContentContainer(getContext());
		container.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// infoTopMargin separates the size/state line from the name line.
		layoutParams.topMargin = infoTopMargin;
		container.setLayoutParams(layoutParams);
		sizeView = new QBTextView(getContext());
		sizeView.setTextSizePx(SIZE_TEXT_SIZE);
		sizeView.setNormalTextColorId(ToolbarResIds.toolbarIcon03);
		LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sizeView.setLayoutParams(sizeParams);
		container.addContent(sizeView, 1);

		QBLinearLayout baseLayout = new QBLinearLayout(getContext());
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams baseLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		baseLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		baseLayout.setLayoutParams(baseLayoutParams);
		baseLayout.setClickable(false);
		baseLayout.addView(nameView);
		baseLayout.addView(container);
		// Name and size lines are stacked vertically and added as one child, so they are centered
		// together within the row.
		this.addItemView(baseLayout, 2);
	}

	@Override
	public void onUnbind()
	{
		super.onUnbind();
		if (progressButton != null)
		{
			// Hides the button so a recycled row shows no stale progress until onBound or
			// updateView decides again. The null check covers unbinding before buildProgressButton
			// has run.
			progressButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBound()
	{
		super.onBound();
		if (itemData != null && progressButton != null)
		{
			// Status 0 is the only status that hides the button on rebind.
			if (((WeiyunTask) itemData).status != 0)
				progressButton.setVisibility(View.VISIBLE);
			else
				progressButton.setVisibility(View.GONE);
		}
	}

	public void postRefresh()
	{
		// View.post queues updateView on the view's message queue. Every post causes its own full
		// redraw.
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
		// An unbound row keeps whatever it last showed.
		if (itemData != null)
		{
			int iconId = 0;
			// Any non-zero status touches progressButton directly, so the button must already
			// exist.
			if (((WeiyunTask) itemData).status != 0)
			{
				// Statuses 2 and 4 show the stopped icon, and 1 and 3 the running icon. Any other
				// non-zero value leaves iconId at 0.
				if (((WeiyunTask) itemData).status == 2
						|| ((WeiyunTask) itemData).status == 4)
				{
					iconId = AppResources.DrawableRes2.taskIconStopped;
				}
				else if (((WeiyunTask) itemData).status == 1
						|| ((WeiyunTask) itemData).status == 3)
				{
					iconId = AppResources.DrawableRes2.taskIconRunning;
				}
				progressButton.setImageDrawable(ResourceUtils.getDrawable(iconId));
				// A totalSize of 0 skips the update and keeps the previous percentage. For
				// example, 512 of 2048 bytes gives 0.25 * 100 = 25.
				if (((WeiyunTask) itemData).totalSize > 0)
				{
					progressButton.setProgress((int) ((double) ((WeiyunTask) itemData).transferredSize
							/ (double) ((WeiyunTask) itemData).totalSize * 100));
				}
				// A state is set only when it differs, so repeated refreshes leave an unchanged
				// button alone. Status 4 ends in STATE_NONE.
				switch (((WeiyunTask) itemData).status)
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
				// In itemMode 2 the button's visibility is left as it was.
				if (itemMode != 2)
				{
					progressButton.setVisibility(View.VISIBLE);
					progressButton.postInvalidate();
				}
			} else
			{
				progressButton.setVisibility(View.GONE);
			}

			nameView.setText(((WeiyunTask) itemData).fileName);

			String transferredSizeStr = com.tencent.common.utils.StringUtils.getFileSizeString(((WeiyunTask) itemData).transferredSize);

			StringBuilder builder = new StringBuilder();
			String sizeStr = "";
			String stateStr = getStateText(((WeiyunTask) itemData).status);
			// Status 0 shows "<total> | <state>". Every other status shows "<transferred>/<total>
			// | <state>".
			if (((WeiyunTask) itemData).status == 0)
			{
				sizeStr = com.tencent.common.utils.StringUtils.getFileSizeString(((WeiyunTask) itemData).totalSize);
				builder.append(sizeStr).append(" | ").append(stateStr);
			}
			else
			{
				builder.append(transferredSizeStr).append('/')
						.append(com.tencent.common.utils.StringUtils.getFileSizeString(
								((WeiyunTask) itemData).totalSize))
						.append(" | ").append(stateStr);
			}
			sizeView.setText(builder.toString());

			if (((WeiyunTask) itemData).status == 4)
			{
				// Highlights the completion string inside the size line. No highlight call is made
				// for other statuses.
				sizeView.setHighlight(textComplete, AppResources.ColorRes2.taskCompleteHighlight);
			}
		}
	}

	@Override
	public void buildProgressButton()
	{
		progressButton = new ProgressImageButton(getContext());

		Drawable btnDrawable = ResourceUtils.getDrawable(AppResources.DrawableRes2.taskIconDefault);
		int iconWidth = 0;
		int iconHeight = 0;
		if (btnDrawable != null)
		{
			iconWidth = btnDrawable.getIntrinsicWidth();
			iconHeight = btnDrawable.getIntrinsicHeight();
		}
		// Sizes the button to the default task icon. It falls back to WRAP_CONTENT when the
		// drawable is missing or reports a size of 0 or less.
		int width = iconWidth > 0 ? iconWidth : LinearLayout.LayoutParams.WRAP_CONTENT;
		int height = iconHeight > 0 ? iconHeight : LinearLayout.LayoutParams.WRAP_CONTENT;
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(width, height);
		btnParams.setMargins(itemSpacing, 0, ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.taskButtonRightMargin), 0);
		btnParams.gravity = Gravity.CENTER_VERTICAL;
		progressButton.setLayoutParams(btnParams);
		progressButton.setImageDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.taskIconStopped));
		// The progress ring is on from the start, with the stopped icon until updateView picks
		// one.
		progressButton.setShowProgress(true);
		addItemView(progressButton, 4);
		// The row is the click listener, so button taps reach toggleTask only through onClick.
		progressButton.setOnClickListener(this);
	}

	/**
	 * Time of the last accepted click in milliseconds. 0 means no click has been accepted yet.
	 */
	public long lastClickTime = 0;

	@Override
	public void onClick(View v)
	{
		if (itemData != null && operator != null)
		{
			// Clicks are ignored for status 0 and whenever the task's operable flag is false.
			if (((WeiyunTask) itemData).status != 0
					&& ((WeiyunTask) itemData).operable == true)
			{
				// 两次点击间隔至少一秒
				if (lastClickTime <= 0
						|| System.currentTimeMillis() - lastClickTime >= 1000)
				{
					// Example: with clicks at 5000 and 5600 ms, the second fails 600 >= 1000 and
					// is dropped. operable is cleared before toggleTask, so further clicks are
					// refused until it is set true again.
					lastClickTime = System.currentTimeMillis();
					((WeiyunTask) itemData).operable = false;

					operator.toggleTask((WeiyunTask) itemData);
				}

			}
		}
	}
}
