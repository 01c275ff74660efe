/*
 * Shows a square image that, when tapped, gives way to a panel of seek and speed buttons, plus a
 * loading layer. All three layers share the same 200 dp square, and bringToFront with visibility
 * picks which one is seen. Panel taps send seek and speed actions to one ActionListener. A
 * main-thread Handler returns to the image 3 s after the panel is opened or one of its buttons is
 * used. Event 13 shows the loading layer and events 6, 7 and 28 hide it; while it is visible,
 * every click is ignored.
 */
package com.tencent.mtt.external.audio.view.components;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.external.audio.extension.AudioItem;
import com.tencent.mtt.external.audio.view.AudioViewBridge;
import com.tencent.mtt.external.audio.view.AudioViewBridge.ActionListener;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLoadingView;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DrawableRes2;

public class AudioProgressView extends QBFrameLayout implements View.OnClickListener,
		AudioViewBridge {
	private UrlImageView toggleButton;
	private QBRelativeLayout speedPanel;
	private QBLinearLayout buttonRow;
	private QBImageView speedIcon;

	private ActionListener callback;
	private static final int BUTTON_SIZE = ResourceUtils.dip2px(56);
	/**
	 * 200 dp square shared by the image, the speed panel and the loading layer.
	 */
	private static final int PROGRESS_SIZE = ResourceUtils.dip2px(220 - 20);

	/**
	 * Current playback speed; bindTrack resets it to 1.0 and each speed tap moves it to the next
	 * entry of SPEED_STEPS.
	 */
	private float speed = 1.0f;
	private Handler handler;
	private QBRelativeLayout loadingLayer;

	/**
	 * Parallel arrays: SPEED_ICONS[i] is the image for SPEED_STEPS[i], so both must keep the same
	 * length and order.
	 */
	private static final float[] SPEED_STEPS = { 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f };
	private static final int SPEED_ICONS[] = { DrawableRes2.speedIcon050, DrawableRes2.speedIcon075,
			DrawableRes2.speedIcon100, DrawableRes2.speedIcon125, DrawableRes2.speedIcon150, DrawableRes2.speedIcon200 };

	public AudioProgressView(Context context) {
		super(context);
		initViews(context);
	}

	// Falls back to the first step when the speed is not in the list.
	private int indexOfSpeed(float speed) {
        int index = 0;
		for (float step : SPEED_STEPS) {
			if (step == speed) {
				return index;
			}
			index++;
		}
		return 0;
	}

	/**
	 * Any message, whatever its what value, returns to the image layer; the only message sent is 1
	 * from scheduleAutoHide.
	 */
	private void onHandlerMessage(int message) {
		showToggleButton();
	}

	private void initViews(Context context) {
		// Bound to the main looper so the delayed hide changes views on the UI thread.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onHandlerMessage(msg.what);
			}
		};

		FrameLayout.LayoutParams params;
		toggleButton = new UrlImageView(context);
		toggleButton.setId(1);
		toggleButton.setOnClickListener(this);
		params = new FrameLayout.LayoutParams(PROGRESS_SIZE, PROGRESS_SIZE);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		addView(toggleButton, params);
		toggleButton.setPlaceholderDrawable(ResourceUtils.getDrawable(DrawableRes2.defaultCover));

		speedPanel = new QBRelativeLayout(context);
		// The panel background itself carries id 4, so a tap on it outside the buttons closes the
		// panel at once.
		speedPanel.setId(4);
		speedPanel.setOnClickListener(this);
		speedPanel.setBackgroundColor(ResourceUtils.getColor(ColorRes2.panelBackground));
		params = new FrameLayout.LayoutParams(PROGRESS_SIZE, PROGRESS_SIZE);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		addView(speedPanel, params);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		buttonRow = new QBLinearLayout(context);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		speedPanel.addView(buttonRow, params2);

		int buttonSpacing = ResourceUtils.dip2px(12);
        LinearLayout.LayoutParams speedParams;
		// Buttons 2 and 3 send actions 17 and 18 with 15000, and button 5 cycles the speed;
		// onClick dispatches on these ids.
		QBImageView previous = new QBImageView(context);
		previous.setImageId(DrawableRes2.seekLeftIcon);
		previous.setId(2);
		previous.setOnClickListener(this);
		speedParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, BUTTON_SIZE);
		buttonRow.addView(previous, speedParams);

		speedIcon = new QBImageView(context);
		new QBImageView(context);
        speedIcon.setImageId(DrawableRes2.seekLeftIcon);
		speedIcon.setId(5);
		speedIcon.setOnClickListener(this);
		speedParams = new LinearLayout.LayoutParams(BUTTON_SIZE, BUTTON_SIZE);
		speedParams.leftMargin = buttonSpacing;
		buttonRow.addView(speedIcon, speedParams);

		QBImageView pause = new QBImageView(context);
		pause.setImageId(DrawableRes2.seekRightIcon);
		pause.setId(3);
		pause.setOnClickListener(this);
		speedParams = new LinearLayout.LayoutParams(BUTTON_SIZE, BUTTON_SIZE);
		speedParams.leftMargin = buttonSpacing;
		buttonRow.addView(pause, speedParams);

		// Hidden until the image is tapped; INVISIBLE keeps it laid out in the same square.
		speedPanel.setVisibility(INVISIBLE);

		// Night mode is read once here, so the loading colors do not follow a later mode switch
		// while this view exists.
		boolean isNightMode = SettingConfig.getInstance().isNightMode();
		loadingLayer = new QBRelativeLayout(context);
		loadingLayer
				.setBackgroundColor(ResourceUtils.getColor(isNightMode ? ColorRes2.loadingBackgroundNight : ColorRes2.loadingBackground));
		params = new FrameLayout.LayoutParams(PROGRESS_SIZE, PROGRESS_SIZE);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		QBLoadingView loading = new QBLoadingView(context);
		loading.setSpinnerColor(ResourceUtils.getColor(isNightMode ? ColorRes2.loadingColorNight : ColorRes2.loadingColor));
		int preparingSize = ResourceUtils.dip2px(48);
		params2 = new RelativeLayout.LayoutParams(preparingSize, preparingSize);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingLayer.addView(loading, params2);
		addView(loadingLayer, params);
		// Starts hidden; only event 13 shows it.
		loadingLayer.setVisibility(GONE);
	}

	private void updateSpeedIcon(boolean useLogging) {
		// On API 23 and up the icon shows the current step; below that the icon is made invisible
		// but stays laid out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int index = indexOfSpeed(speed);
			if (useLogging) {
				// The statistic is reported with the step index, e.g. 3 for 1.25.
				StatReporter.reportWithIndex("XTFM23_", index);
			}
			speedIcon.setImageId(SPEED_ICONS[index]);
		} else {
			speedIcon.setVisibility(INVISIBLE);
		}
	}

	private void showToggleButton() {
		toggleButton.bringToFront();
		toggleButton.setClickable(true);
		speedPanel.setVisibility(INVISIBLE);
	}

	private void scheduleAutoHide() {
		// Cancelling any pending hide first makes each tap restart the full 3000 ms; e.g. taps at
		// 0 s and 2 s hide the panel at 5 s.
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	private void showLoading() {
		showToggleButton();
		toggleButton.setVisibility(GONE);
		loadingLayer.bringToFront();
		loadingLayer.setVisibility(VISIBLE);
	}

	private void hideLoading() {
		// Acts only while the loading layer is shown, so events 6, 7 and 28 at other times do not
		// close an open speed panel.
		if (loadingLayer.getVisibility() == VISIBLE) {
			showToggleButton();
			toggleButton.setVisibility(VISIBLE);
			loadingLayer.setVisibility(GONE);
		}
	}

	/**
	 * Returns the step after the current speed and wraps from the last step to the first; e.g. 1.5
	 * gives 2.0 and 2.0 gives 0.5. A speed not found leaves index at 3, which gives 1.25.
	 */
	private float nextSpeed() {
		int index = 3;
		int counter = 0;
		for (float step : SPEED_STEPS) {
			if (step == speed) {
				index = counter + 1;
				break;
			}
			counter++;
		}
		if (index >= SPEED_STEPS.length) {
			index -= SPEED_STEPS.length;
		}
		return SPEED_STEPS[index];
	}

	public void clearCallback() {
		callback = null;
	}

	public void bindTrack(AudioItem item, long savedProgress) {
		// item.artist is loaded as the image URL.
		toggleButton.setUrl(item.artist);
		// Each new track starts at 1.0 with the image in front and the panel hidden, and the icon
		// is updated without a statistic.
		speed = 1.0f;
		toggleButton.bringToFront();
		toggleButton.setClickable(true);
		speedPanel.setVisibility(INVISIBLE);
		updateSpeedIcon(false);
	}

	public void setCallback(ActionListener callback) {
		this.callback = callback;
	}

	public void reset() {
		clearCallback();
	}

	@Override
	public void onEvent(int eventType, Object object) {
		switch (eventType) {
		case 13:
			showLoading();
			break;
		case 6:
		case 7:
			hideLoading();
			break;
		case 28:
			hideLoading();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// While the loading layer is visible, all taps are dropped, including those on the image
		// and the panel.
		if (loadingLayer.getVisibility() != VISIBLE) {
			if (id == 1) {
				speedPanel.bringToFront();
				speedPanel.setVisibility(VISIBLE);
				toggleButton.setClickable(false);
				StatReporter.report("XTFM22");
				scheduleAutoHide();
			} else if (id == 4) {
				showToggleButton();
			} else if (id == 2 && callback != null) {
				// Each seek passes 15000 with its action and restarts the hide timer, so the panel
				// stays open during repeated seeks.
				callback.onAction(17, 15 * 1000);
				scheduleAutoHide();
				StatReporter.report("XTFM25");
			} else if (id == 3 && callback != null) {
				callback.onAction(18, 15 * 1000);
				scheduleAutoHide();
				StatReporter.report("XTFM24");
			} else if (id == 5 && callback != null) {
				float oldSpeed = speed;
				speed = nextSpeed();
				// Action 4 is sent before action 19 carrying the new speed; action 4 is also what
				// the control row sends when its play switch turns to 1.
				callback.onAction(4, null);
				callback.onAction(19, speed);
				updateSpeedIcon(true);
				scheduleAutoHide();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
