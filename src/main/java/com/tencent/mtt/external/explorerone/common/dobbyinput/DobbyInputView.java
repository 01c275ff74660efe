/*
 * Implements the assistant's bottom input bar, which switches between a microphone layout, a text
 * field with a send button, and a listening layout with a wave view, and drives DobbyEngine speech
 * recognition from it. A press on the microphone area or setMode(3) calls startListening, which
 * checks the record permission. startRecognition then shows the wave view after a short delay, and
 * playStartSoundAndListen plays a start tone whose completion, or a 2000 ms fallback message on
 * timeoutHandler, starts the engine. Engine callbacks build the query in recognizedText plus
 * partialText, retry on silence through silenceCount, and finish through stopAndReset, which
 * restores the bar and sends the query to CardManager. The flags recognizing, longPressed,
 * inputState and autoStartEnabled decide how each callback reacts, and music is paused when
 * listening starts and resumed when it ends.
 */
package com.tencent.mtt.external.explorerone.common.dobbyinput;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.ai.dobby.sdk.speech.recognizer.DobbySpeechRecognizer;
import com.tencent.common.http.Apn;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.permission.PermissionBundle;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.dialog.CommonDialog;
import com.tencent.mtt.base.dialog.DialogBuilder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.base.utils.permission.PermissionUtils;
import com.tencent.mtt.browser.inputmethod.facade.IInputMethodStatusMonitor;
import com.tencent.mtt.browser.setting.manager.UserSettingManager;
import com.tencent.mtt.external.explorerone.common.DobbyRingState;
import com.tencent.mtt.external.explorerone.common.host.DobbyInputHost;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.engine.DobbyEngine;
import com.tencent.mtt.external.explorerone.engine.DobbyEngineListener;
import com.tencent.mtt.external.explorerone.inhost.ExplorerPageParams;
import com.tencent.mtt.external.explorerone.view.DobbyVoiceHelper;
import com.tencent.mtt.external.explorerone.view.expresssearch.ExpressInputView;
import com.tencent.mtt.external.explorerone.view.music.MusicController;
import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.R;
import com.quadevo.facechanger.AppResources.StringIds;

/**
 * Acts as the listener for clicks, engine events and text-input events. initEngine registers it
 * with DobbyEngine and initMidContainer registers it with the text input, so every callback below
 * shares the fields of one instance.
 */
public class DobbyInputView extends QBFrameLayout implements AudioManager.OnAudioFocusChangeListener, View.OnClickListener, DobbySpeechRecognizer.Listener, DobbyInput, DobbyEngineListener {
	/**
	 * Icon and bar sizes are read once from dimension resources when the class loads, and every
	 * instance shares them.
	 */
	private static int iconWidth = ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_icon_size);
	private static int iconHeight = ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_icon_size);
	/**
	 * Height of the whole bar row and of each button inside it.
	 */
	public static int ROW_HEIGHT = ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_bar_height);
	
	public static int MID_SIZE = ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_mid_size);
	public static int SIDE_WIDTH = ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_side_width);
	/**
	 * In the auto state, once this many milliseconds have passed since stateStartTime with nothing
	 * recognized, the bar falls back to the idle input layout.
	 */
	public static long MAX_SPEECH_DURATION = 5000;

	/**
	 * Values of inputState. In STATE_AUTO a press on the microphone area is ignored and its
	 * release ends the session; in STATE_IDLE a press starts listening.
	 */
	public static int STATE_IDLE = 1;
	public static int STATE_AUTO = 2;

	private ValueAnimator animator = null;
	private QBLinearLayout leftContainer = null;
	private QBLinearLayout inputModeButton = null;
	private QBLinearLayout voiceModeButton = null;
	private QBRelativeLayout centerContainer = null;
	private QBLinearLayout midInputContainer = null;
	private QBRelativeLayout midVoiceContainer = null;
	public DobbyTextInput textInput = null;
	private QBImageView voiceIcon = null;
	private QBLinearLayout rightContainer = null;
	private QBLinearLayout userGuideButton = null;
	private QBLinearLayout sendButton = null;
	private boolean isAnimating = false;
	/**
	 * Set by a long press on the microphone area and cleared by stopAndReset. While it is set,
	 * onStateChanged restarts the engine instead of finishing, and onPartialResult commits each
	 * partial segment.
	 */
	private boolean longPressed = false;
	/**
	 * Set in showWaveView so that showInputBar can log how long the listening layout was shown.
	 */
	private long recordStartTime;
	/**
	 * Counts engine starts that failed or found silence; most retry paths stop retrying once it
	 * passes 3. The delayed start in startRecognition resets it to zero.
	 */
	private int silenceCount = 0;

	/**
	 * Cleared when a recognition session actually starts and set again by stopAndReset. On a
	 * press, false means a session is running, so the press stops it instead of starting another.
	 */
	private boolean autoStartEnabled = true;
	private DobbyInputHost host = null;

	private float minWaveValue = -0.5f;
	private float maxWaveValue = 0.5f;
	private int fadeInDuration = 600;
	private int fadeOutDuration = 400;
	private float waveOffset = 0;
	/**
	 * The wave view's state code is what isRecording tests, so setWave calls elsewhere also switch
	 * the recording flag.
	 */
	public VoiceWaveView waveView = null;	
	/**
	 * Highest volume reported since showWaveView; showInputBar logs it and resets it to zero.
	 */
	private int maxVolume = 0;
	int sideMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_side_width);

	/**
	 * Mode last passed to setMode; showInputBar reapplies it when a session ends.
	 */
	private int currentMode = 0;
	/**
	 * Guards initEngine so the listener and engine mode are set up only once; it stays false if
	 * setup throws, so the next start tries again.
	 */
	private boolean engineInitialized = false;

	/**
	 * True from tone playback until the session ends. onStateChanged and onPartialResult return at
	 * once while it is false, which drops late engine callbacks.
	 */
	private boolean recognizing = false;

	/**
	 * Once true, startListening skips the RECORD_AUDIO check. It is set when the permission is
	 * already granted at check time or when the user denies it from the dialog.
	 */
	boolean permissionChecked = false;

	private int inputState = STATE_IDLE;
	/**
	 * Time listening began, compared with MAX_SPEECH_DURATION in the auto-state fallback.
	 */
	private long stateStartTime = 0;
	private boolean hasStarted = false;

	/**
	 * Makes the timed fallback to the input bar happen at most once per session; startListening
	 * clears it.
	 */
	private boolean stateSwitched = false;
	
	private boolean autoSwitch = false;
	ViewGroup parentView = null;
	
	/**
	 * recognizedText holds committed segments (appended in long-press mode) and partialText the
	 * latest partial result. The query sent is always their concatenation.
	 */
	private StringBuilder recognizedText = new StringBuilder();
	private String partialText = "";
	
	/**
	 * Image view that draws a rounded rectangle and a stroked arc; in animating mode both shrink
	 * as progress grows. The enclosing view uses only ANIMATION_DURATION, as the delay before
	 * listening starts.
	 */
	public static class ArcLoadingView extends QBImageView {
		public static int ANIMATION_DURATION = 300;
		
		Paint arcPaint, backPaint;
		int viewWidth, viewHeight, centerY, ringGap;
		RectF outerRect, middleRect;
		private float progress;
		private boolean animating;
		private int startAngle;
		private int sweepAngle;
		private float progressOffset;
		private int cornerRadius, topInset, bottomInset, sideInset;
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			viewWidth = getWidth();
			viewHeight = getHeight();
			centerY = viewHeight / 2;

			// Static frame: a rectangle ringGap wide and centerY tall, centered on
			// dobby_arc_center_y, plus an arc from startAngle over sweepAngle.
			if (!animating) {
				outerRect = new RectF(viewWidth / 2 - ringGap / 2, ResourceUtils.getDimensionPixelSize(R.dimen.dobby_arc_center_y) - centerY / 2,
						viewWidth / 2 + ringGap / 2, ResourceUtils.getDimensionPixelSize(R.dimen.dobby_arc_center_y) + centerY / 2);
				canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, backPaint);
				middleRect = new RectF(sideInset, viewHeight - topInset, viewWidth-sideInset, viewHeight - bottomInset);
				arcPaint.setStyle(Paint.Style.STROKE);
				arcPaint.setAntiAlias(true);
				arcPaint.setStrokeWidth(ResourceUtils.getDimensionPixelSize(R.dimen.dobby_arc_stroke_width));
				canvas.drawArc(middleRect, startAngle, sweepAngle, false, arcPaint);
			} else {
				// The arc is trimmed by 10 degrees per progress unit at each end. For example,
				// progress 5 gives arcStart 50 and sweepAngle 80, while progress 9.5 gives
				// arcStart 95 and sweepAngle -10, so the arc is no longer drawn.
				float centerYOffset = progress * 5;
				int arcStart = (int) (progress * 10);
				sweepAngle = 180 - arcStart * 2;
				// Once the shrinking height would fall below ringGap, the rectangle is held at a
				// ringGap square. After the arc has vanished it moves down by (progress -
				// progressOffset) * 5.
				if (centerY - centerYOffset < ringGap) {
					float offset = (progress - progressOffset) * 5;
					float shiftY = sweepAngle < 0 ? offset : 0;
					outerRect = new RectF(viewWidth / 2 - ringGap / 2, ResourceUtils.getDimensionPixelSize(R.dimen.dobby_arc_center_y) - ringGap / 2 + shiftY,
							viewWidth / 2 + ringGap / 2, ResourceUtils.getDimensionPixelSize(R.dimen.dobby_arc_center_y) + ringGap / 2 + shiftY);
				} else {
					outerRect = new RectF(viewWidth / 2 - ringGap / 2, ResourceUtils.getDimensionPixelSize(R.dimen.dobby_arc_center_y) - (centerY - centerYOffset) / 2,
							viewWidth / 2 + ringGap / 2, ResourceUtils.getDimensionPixelSize(R.dimen.dobby_arc_center_y) + (centerY - centerYOffset) / 2);
				}

				canvas.drawRoundRect(outerRect, 30, 30, backPaint);

				// A negative sweep means the arc has fully closed, so only the rectangle is drawn.
				if (sweepAngle < 0) {
					return;
				}
				middleRect = new RectF(sideInset, viewHeight - topInset, viewWidth-sideInset, viewHeight - bottomInset);
				arcPaint.setStyle(Paint.Style.STROKE);
				arcPaint.setAntiAlias(true);
				arcPaint.setStrokeWidth(ResourceUtils.getDimensionPixelSize(R.dimen.dobby_arc_stroke_width));
				canvas.drawArc(middleRect, arcStart, sweepAngle, false, arcPaint);
			}
		}

		protected ArcLoadingView() {
			super(null);
		}
	}

	/**
	 * 将识别中的文本（末尾最多24个字符）交给宿主
	 * @param text 识别中的文本
	 */
	private boolean submitText(String text) {		
		// Null or empty text returns false without calling the host. Otherwise the host's own
		// return value is passed back; for example, a 30-character text is cut to its characters 6
		// through 29.
		if (!TextUtils.isEmpty(text)) {
			if (text.length() > 24) {
				text = text.substring(text.length() - 24, text.length());
			}
			return host.showSpeechText(text);
		}
		return false;
	}

	/**
	 * Plays the end tone once on the music stream and releases the player when it completes or
	 * errors. Any exception is swallowed, including the one raised if MediaPlayer.create returns
	 * null, so a missing tone never breaks stopAndReset.
	 */
	public static void playTone() {
		try {
			final MediaPlayer player = MediaPlayer.create(ContextHolder.getAppContext(), R.raw.dobby_end_tone);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setVolume(1.0f, 1.0f);
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (player != null)
						player.release();
					return false;
				}
			});

			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (player != null)
						player.release();
				}
			});
			player.start();
		} catch (Exception ignored) {

		}
	}

	/**
	 * Switches to the listening layout: side containers and center are hidden, and the whole bar
	 * is made transparent and invisible, as is the DobbyVoiceHelper instance when one exists. It
	 * also records the start time, resets the max volume and sets host.voiceState to 1.
	 */
	private void showWaveView() {
		recordStartTime = System.currentTimeMillis();
		maxVolume = 0;
		leftContainer.setVisibility(View.GONE);
		rightContainer.setVisibility(View.GONE);
		midInputContainer.setVisibility(View.GONE);
		midVoiceContainer.setVisibility(View.VISIBLE);
		voiceIcon.setVisibility(View.GONE);
		waveView.setVisibility(View.VISIBLE);
		setAlpha(0f);
		setVisibility(View.INVISIBLE);
		if (DobbyVoiceHelper.hasInstance())
			DobbyVoiceHelper.instance.setVisibility(View.INVISIBLE);
		centerContainer.setVisibility(View.GONE);
		// Wave state 0 makes isRecording return true until showInputBar sets state 1.
		waveView.setWave(0, (byte) 0);
		host.getContentView().postInvalidate();
		host.voiceState = 1;
		
		// The stats event is reported only while the assistant panel is active.
		if (host.getAssistantPanel().isActive()) {
			AssistantStats.sendEvent("BPZS45");			
		}
	}
	
	/**
	 * Restores the idle bar after a session: it clears recognizing, forces inputState to idle,
	 * logs the peak volume and listening time, then reapplies currentMode so that, for example,
	 * text mode returns after a voice query.
	 */
	private void showInputBar() {
		if (DobbyVoiceHelper.hasInstance()) {
			DobbyVoiceHelper.instance.setVisibility(View.VISIBLE);
		}
		recognizing = false;
		leftContainer.setVisibility(View.VISIBLE);
		inputModeButton.setVisibility(View.VISIBLE);
		voiceModeButton.setVisibility(View.GONE);
		centerContainer.setVisibility(View.VISIBLE);
		rightContainer.setVisibility(View.VISIBLE);
		// State 1 is not one of the recording states in isRecording, so from here on the bar no
		// longer counts as recording.
		waveView.setWave(0, (byte) 1);
		voiceIcon.setVisibility(View.VISIBLE);
		inputState = STATE_IDLE;
		setAlpha(1f);
		setVisibility(View.VISIBLE);
		host.getContentView().postInvalidate();
		Logs.printUserActionValue("max_volumn", maxVolume);
		Logs.printUserActionValue("speech_time", System.currentTimeMillis() -recordStartTime);
		maxVolume = 0;
		
		// Mode 3 is skipped because setMode(3) calls showWaveView, which would hide the bar again
		// right after restoring it.
		if (currentMode != 3) {
			setMode(currentMode, false);
		}
	}
	
	/**
	 * Builds one horizontal row of ROW_HEIGHT: a left container with the keyboard/voice toggle, a
	 * weighted center container, and a right container with the user-guide and send buttons. The
	 * host must be non-null because initMidContainer already calls into it.
	 */
	public DobbyInputView(final Context context, DobbyInputHost host, ViewGroup parent) {
		super(context, false);
		this.host = host;
		parentView = parent;
		QBLinearLayout rootView = new QBLinearLayout(getContext());
		LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ROW_HEIGHT);
		rootView.setOrientation(LinearLayout.HORIZONTAL);
		rootView.setGravity(Gravity.CENTER_VERTICAL);
		addView(rootView, rootLayoutParams);

		// 初始化左侧容器
		leftContainer = new QBLinearLayout(getContext());
		LinearLayout.LayoutParams leftContainerParams = new LinearLayout.LayoutParams(SIDE_WIDTH, LayoutParams.WRAP_CONTENT);
		leftContainer.setGravity(Gravity.CENTER);
		leftContainer.setLayoutParams(leftContainerParams);
		rootView.addView(leftContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// 初始化中部容器
		centerContainer = new QBRelativeLayout(getContext());
		// MATCH_PARENT width with weight 1 makes the center take whatever width the two side
		// containers leave.
		LinearLayout.LayoutParams midParams = new LinearLayout.LayoutParams(-1, -2);
		midParams.weight = 1;
		centerContainer.setLayoutParams(midParams);
		centerContainer.setGravity(Gravity.CENTER);
		rootView.addView(centerContainer);
		centerContainer.setOnClickListener(this);
		
		// 初始化右测容器
		rightContainer = new QBLinearLayout(getContext());
		LinearLayout.LayoutParams rightContainerParams = new LinearLayout.LayoutParams(-2, -2);
		rightContainer.setGravity(Gravity.CENTER);
		rightContainer.setLayoutParams(rightContainerParams);
		rootView.addView(rightContainer);

		// 左侧区域中切换到单行输入的按钮
		inputModeButton = new QBLinearLayout(getContext());
		LinearLayout.LayoutParams inputButtonParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_button_width), ROW_HEIGHT);
		inputModeButton.setGravity(Gravity.CENTER);
		inputModeButton.setLayoutParams(inputButtonParams);
		leftContainer.addView(inputModeButton);
		// Only the pressed background is given; the normal background id is 0.
		inputModeButton.setBackgroundNormalIds(0, R.color.dobby_input_button_pressed);
		inputModeButton.setOnClickListener(this);
		inputModeButton.setContentDescription("exc_input");

		QBImageView inputModeIcon = new QBImageView(getContext());
		inputModeIcon.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
		inputModeIcon.setImageNormalId(R.drawable.dobby_input_keyboard);
		inputModeButton.addView(inputModeIcon);

		// 左侧区域中切换到语音输入模式的按钮
		voiceModeButton = new QBLinearLayout(getContext());
		voiceModeButton.setGravity(Gravity.CENTER);
		voiceModeButton.setLayoutParams(new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_button_width), ROW_HEIGHT));
		// The left container shows only one of the two toggle buttons at a time; setMode and
		// showInputBar swap them.
		voiceModeButton.setVisibility(View.GONE);
		leftContainer.addView(voiceModeButton);
		voiceModeButton.setBackgroundNormalIds(0, R.color.dobby_input_button_pressed);
		voiceModeButton.setOnClickListener(this);
		voiceModeButton.setContentDescription("exc_voice");
		QBImageView voiceModeIcon = new QBImageView(getContext());
		
		voiceModeIcon.setLayoutParams(new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_small_icon_size), ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_small_icon_size)));
		voiceModeButton.addView(voiceModeIcon);
		voiceModeIcon.setScaleType(ScaleType.FIT_XY);
		voiceModeIcon.setAlpha(0.5f);
		voiceModeIcon.setImageNormalId(R.drawable.dobby_input_voice);

		// 初始化中部容器:包括输入框和声音波动图
		initMidContainer();

		// 右侧区域的按钮
		userGuideButton = new QBLinearLayout(getContext());
		LinearLayout.LayoutParams userBtnParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_button_width), ROW_HEIGHT);
		userBtnParams.gravity = Gravity.CENTER_VERTICAL;
		userGuideButton.setGravity(Gravity.CENTER);
		userGuideButton.setLayoutParams(userBtnParams);
		rightContainer.addView(userGuideButton);
		userGuideButton.setOnClickListener(this);
		userGuideButton.setBackgroundNormalIds(0, R.color.dobby_input_button_pressed);

		QBImageView userGuideIcon = new QBImageView(getContext());
		userGuideIcon.setScaleType(ScaleType.FIT_XY);
		LinearLayout.LayoutParams userGuideIconParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_small_icon_size), ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_small_icon_size));
		userGuideIconParams.gravity = Gravity.CENTER_VERTICAL;
		userGuideIcon.setLayoutParams(userGuideIconParams);
		userGuideButton.addView(userGuideIcon);
		userGuideIcon.setImageNormalId(R.drawable.dobby_input_user_guide);
		userGuideIcon.setContentDescription("right_userguide");

		// 右侧区域中的发送按钮
		sendButton = new QBLinearLayout(getContext());
		sendButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams sendButtonParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_send_width), ROW_HEIGHT);
		sendButtonParams.gravity = Gravity.CENTER_VERTICAL;
		sendButton.setLayoutParams(sendButtonParams);
		// The send button stays hidden until text exists; onTextChanged and setMode swap it with
		// the user-guide button.
		sendButton.setVisibility(View.GONE);
		sendButton.setGravity(Gravity.CENTER);
		rightContainer.addView(sendButton);
		sendButton.setOnClickListener(this);
		sendButton.setBackgroundNormalIds(0, R.color.dobby_input_button_pressed);
		sendButton.setContentDescription("right_send");

		sendLabel = new QBTextView(getContext());
		LinearLayout.LayoutParams sendLabelParams = new LinearLayout.LayoutParams(-2, iconHeight);
		sendLabelParams.gravity = Gravity.CENTER_VERTICAL;
		sendLabel.setLayoutParams(sendLabelParams);
		sendLabel.setGravity(Gravity.CENTER);
		sendButton.addView(sendLabel);
		sendLabel.setTextColorNormalIds(R.color.dobby_input_send_text);
		sendLabel.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_send_text_size));
		sendLabel.setAlpha(0.7f);
		sendLabel.setText("\u53d1\u9001");

		// The bar starts in listening mode unless the host's page params open it as a text page,
		// in which case setMode(3) changes nothing.
		setMode(3, true);
	}
	
	QBTextView sendLabel;
	
	/**
	 * Adds two overlapping children to centerContainer, the text field container and the voice
	 * container, and only one is visible at a time. It ends with showInputBar, which needs the
	 * side containers and toggle buttons to exist already; currentMode is still 0 then, so its
	 * setMode call does nothing.
	 */
	private void initMidContainer(){
		midInputContainer = new QBLinearLayout(getContext());
		RelativeLayout.LayoutParams midInputContainerParams = new RelativeLayout.LayoutParams(-1, -1);
		midInputContainerParams.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_text_margin);
		midInputContainerParams.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dobby_input_text_margin);
		midInputContainer.setLayoutParams(midInputContainerParams);
		midInputContainer.setBackgroundNormalIds(R.drawable.dobby_input_text_bg, 0);
		midInputContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		centerContainer.addView(midInputContainer);
		textInput = new DobbyTextInput(getContext());
		LinearLayout.LayoutParams textInputParams = new LinearLayout.LayoutParams(-1, MID_SIZE);
		textInput.setLayoutParams(textInputParams);
		textInputParams.gravity = Gravity.CENTER;
		midInputContainer.setGravity(Gravity.CENTER_VERTICAL);
		midInputContainer.addView(textInput);
		midInputContainer.setOnClickListener(this);
		textInput.setOnClickListener(this);
		textInput.setInputListener(this);		
		textInput.setContentDescription("mid_input");

		midVoiceContainer = new QBRelativeLayout(getContext());
		RelativeLayout.LayoutParams midVoiceParams = new RelativeLayout.LayoutParams(-1, -2);
		midVoiceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		midVoiceContainer.setGravity(Gravity.CENTER);
		midVoiceContainer.setLayoutParams(midVoiceParams);
		centerContainer.addView(midVoiceContainer);
		midVoiceContainer.setVisibility(View.GONE);
		voiceIcon = new QBImageView(getContext());
		voiceIcon.setScaleType(ScaleType.FIT_XY);
		voiceIcon.setImageNormalId(R.drawable.dobby_input_mic);
		RelativeLayout.LayoutParams voiceIconParams = new RelativeLayout.LayoutParams(MID_SIZE, MID_SIZE);
		voiceIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		voiceIcon.setLayoutParams(voiceIconParams);
		midVoiceContainer.addView(voiceIcon);
		
		midVoiceContainer.setContentDescription("mid_voice");
		waveView = new VoiceWaveView(getContext());
		waveView.setContentDescription("mid_wave_view");
		waveView.setVisibility(View.GONE);
		// Returning false leaves the long click unconsumed; the only effect here is marking the
		// press as long.
		OnLongClickListener longClickListener = new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				longPressed = true;
				AssistantStats.sendEvent("BPZS04");
				return false;
			}
		};
		
		// A press starts a manual listening session, or stops the running one when
		// autoStartEnabled is false, and always hides the keyboard. A release ends long-press and
		// auto sessions, while a short tap leaves the session running.
		OnTouchListener touchListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (inputState == STATE_AUTO) {
						break;
					}
					if (!autoStartEnabled) {
						stopAndReset();
					} else if (waveView.getVisibility() != VISIBLE) {
						startListening(true, STATE_IDLE, false);
					}
					hideKeyboard();
					break;
				case MotionEvent.ACTION_UP:
					if (longPressed || inputState == STATE_AUTO) {
						stopAndReset();
						// The result counts as empty when the combined text is empty or when
						// recognizedText equals either the listening or the no-voice hint string.
						if (ResourceUtils.getString(R.string.dobby_listening_hint).equalsIgnoreCase(recognizedText.toString()) ||
								ResourceUtils.getString(R.string.dobby_no_voice_hint).equalsIgnoreCase(recognizedText.toString()) ||
								TextUtils.isEmpty(recognizedText.toString() + partialText)) {
							AssistantStats.sendEvent("BPZS32");
						}
						break;
					}
					
					if (isRecording()) {
						AssistantStats.sendEvent("BPZS03");
					}
					break;
				}

				// Returning false lets the view's own touch handling run, which long-click
				// detection needs.
				return false;
			}
		};

		// Tapping the wave ends the session through onClick.
		waveView.setOnClickListener(this);
		midVoiceContainer.setOnTouchListener(touchListener);
		midVoiceContainer.setOnLongClickListener(longClickListener);

		showInputBar();
	}

	
	/**
	 * Called at the end of every stopAndReset, whether or not any UI work was posted.
	 */
	private void cancelAnimation() {
		isAnimating = false;
		if (animator != null) {
			animator.cancel();
		}
	}

	/**
	 * Registers this view as the engine listener, enables the engine and sets mode byte 1. A throw
	 * leaves engineInitialized false, so the setup is retried on the next start.
	 */
	private void initEngine() {
		if (!engineInitialized) {
			try {
				DobbyEngine.getInstance().setListener(this);
				DobbyEngine.getInstance().setEnabled(true);
				DobbyEngine.getInstance().setMode((byte) 1);
				engineInitialized = true;
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Without a network connection it only shows a toast. Otherwise, after ANIMATION_DURATION (300
	 * ms) it shows the wave, marks a session as running, initializes the engine, clears both text
	 * buffers and the silence counter, and plays the start tone.
	 */
	private void startRecognition() {
		if (!Apn.isNetworkAvailable()) {
			MttToaster.show(ResourceUtils.getString(R.string.dobby_no_network), Toast.LENGTH_SHORT);
		} else {
			// In the auto state a new session is scheduled even while already recording, so auto
			// restarts are not blocked.
			if (!isRecording() || inputState == STATE_AUTO) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						showWaveView();
						autoStartEnabled = false;
						initEngine();
						recognizedText.delete(0, recognizedText.length());
						partialText = "";
						silenceCount = 0;				
						playStartSoundAndListen();				
					}
				}, ArcLoadingView.ANIMATION_DURATION);
			}
						
			/** 开始识别时如果正在播放音乐则暂停 */
			if (MusicController.getInstance().isPlaying()) {
				MusicController.getInstance().pause();
			}
			
		}
	}

	/**
	 * The completion callback starts the engine. The 2000 ms message on timeoutHandler starts it
	 * instead if completion has not arrived by then, and completion removes that message first.
	 */
	private void playStartSoundAndListen() {
		try {
			final MediaPlayer player = MediaPlayer.create(ContextHolder.getAppContext(), R.raw.dobby_start_tone);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setVolume(1.0f, 1.0f);
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (player != null) {
						player.release();
					}
					// Because recognizing is still true here, onStateChanged(6) runs the normal
					// end-of-session handling before recognizing is cleared.
					onStateChanged(6);
					recognizing = false;
					return false;
				}
			});
			/**
			 * 语音助手免唤醒和点击麦克风播放完提示音后才开始麦克风录音识别
			 */
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {	
					if(player != null){				
						player.release();
					}
					timeoutHandler.removeMessages(1); 
					try {
						AssistantStats.sendEvent("BPZS02");
						if(!DobbyEngine.getInstance().start()){
							// A failed engine start counts toward silenceCount, like silence does.
							silenceCount++;
						}
					} catch (Exception e) {

					}
					
				}
			});			
			// Any earlier pending start is removed before the fallback is scheduled, so at most
			// one is queued.
			timeoutHandler.removeMessages(1); 
			timeoutHandler.sendEmptyMessageDelayed(1,2000 );
			CardManager.setVoiceState(CardManager.VOICE_STATE_LISTENING);
			player.start();
			// Set only after player.start(). If the tone player cannot be created or started, the
			// catch below starts the engine without the tone.
			recognizing = true;
		} catch (Exception ignored) {
			// If the tone cannot be played, message 1 is sent with no delay, so the engine starts
			// on the handler's thread without a tone.
			CardManager.setVoiceState(CardManager.VOICE_STATE_LISTENING);
			recognizing = true;
			timeoutHandler.removeMessages(1);
			timeoutHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Runs on the looper from BrowserExecutorSupplier.getLooperForRunShortTime rather than the UI
	 * thread. Message 1, which starts the engine, is the only message handled.
	 */
	Handler timeoutHandler = new Handler(BrowserExecutorSupplier.getLooperForRunShortTime()) {  

        public void handleMessage(Message msg) {   
        	switch (msg.what) {   
            case 1:  
            	try {
                	AssistantStats.sendEvent("BPZS02");
					if(!DobbyEngine.getInstance().start()){
						silenceCount++;
					}
                } catch (Exception e) {

                }
                break;   	          
            }   
          	
        }  
      
    };
    
	@Override
	public void showSendButton() {
		userGuideButton.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStateChanged(int state) {
		if (recognizing == false) {
			return;
		}

		//长按说话状态下重新开始识别
		if (longPressed) {
			// Post-increment allows restarts while the count is 0 to 3, and a successful start
			// undoes the increment, so only failures accumulate. For example, at 3 the check
			// passes and the count becomes 4; if that start fails, the next call sees 4 and stops
			// retrying.
			if (silenceCount++ <= 3) {
				DobbyEngine.getInstance().cancel();
				boolean result = DobbyEngine.getInstance().start();
				if (result) {
					silenceCount--;
				}
			}
			return;
		} 
		
		if (state == 7) {
		    return;
		}
		
		// longPressed is always false here, so this reports empty or hint-only results of normal
		// sessions.
		if (!longPressed && (ResourceUtils.getString(R.string.dobby_listening_hint).equalsIgnoreCase(recognizedText.toString()) ||
				ResourceUtils.getString(R.string.dobby_no_voice_hint).equalsIgnoreCase(recognizedText.toString()) ||
				TextUtils.isEmpty(recognizedText.toString() + partialText))) {
			AssistantStats.sendEvent("BPZS33");			
		}
		
		if (inputState == STATE_AUTO && TextUtils.isEmpty(recognizedText) && TextUtils.isEmpty(partialText)) {
			// For example, a count of 4 passes the check (4 > 3), so the bar switches to idle and
			// the UI change is posted to the UI thread.
			if (silenceCount++ > 3) {
				stateSwitched = true;
				inputState = STATE_IDLE;
				post(new Runnable() {
					@Override
					public void run() {
						host.showUserGuide(false);
						showInputBar();
					}
				});

				return;
			}	

			// Otherwise the engine is cancelled and restarted, and a successful start undoes this
			// call's increment.
			DobbyEngine.getInstance().cancel();
			boolean result = DobbyEngine.getInstance().start();
			if (result) {
				silenceCount--;
			}

			// Even while retries continue, the bar falls back once MAX_SPEECH_DURATION has passed;
			// stateSwitched keeps this to a single time.
			if (System.currentTimeMillis() - stateStartTime >= MAX_SPEECH_DURATION
					&& !stateSwitched) {
				stateSwitched = true;
				inputState = STATE_IDLE;
				post(new Runnable() {

					@Override
					public void run() {
						host.showUserGuide(false);
						showInputBar();
					}
				});
			}
			
		
			return;
		}

		// The host is told only when there is text; stopAndReset then sends that text as a voice
		// query.
		if (!TextUtils.isEmpty(recognizedText) || !TextUtils.isEmpty(partialText)) {
			host.onQuerySubmitted(false);
		}
		stopAndReset();	
		recognizing = false;
					
		if (MusicController.getInstance().isPaused()) {
			MusicController.getInstance().resume();
		}		
	}

	/**
	 * Mode 1: transparent background, keyboard toggle, microphone in the center, text cleared,
	 * keyboard hidden. Mode 2: bar background, voice toggle, text field, and the keyboard opened
	 * only when autoSet is false. Mode 3: listening wave unless the page opened as text.
	 * currentMode is stored even for modes that change nothing.
	 */
	public void setMode(int mode, boolean autoSet) {
	    currentMode = mode;
		switch (mode) {
		 case 1:
             setBackgroundIds(0, 0);
             leftContainer.setVisibility(View.VISIBLE);
             inputModeButton.setVisibility(View.VISIBLE);
             voiceModeButton.setVisibility(View.GONE);
             midInputContainer.setVisibility(View.GONE);
             textInput.setInputText("");
             midVoiceContainer.setVisibility(View.VISIBLE);
             voiceIcon.setVisibility(View.VISIBLE);
             waveView.setWave(0, (byte) 1);
             centerContainer.setVisibility(View.VISIBLE);
             setAlpha(1f);
             setVisibility(View.VISIBLE);
             hideKeyboard();
             rightContainer.setVisibility(View.VISIBLE);
             sendButton.setVisibility(View.GONE);
             userGuideButton.setVisibility(View.VISIBLE);
             break;
        case 2:
            setBackgroundIds(R.drawable.dobby_input_bar_bg, 0);
            leftContainer.setVisibility(View.VISIBLE);
            inputModeButton.setVisibility(View.GONE);
            voiceModeButton.setVisibility(View.VISIBLE);
            midInputContainer.setVisibility(View.VISIBLE);
            midVoiceContainer.setVisibility(View.GONE);
            if(!autoSet)
                textInput.showInputMethod();
            // Existing text in text mode brings back the clear and send buttons instead of the
            // user guide.
            if(!TextUtils.isEmpty(textInput.getInputText())){
                textInput.setClearVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                userGuideButton.setVisibility(View.GONE);
            } else {
                sendButton.setVisibility(View.GONE);
                userGuideButton.setVisibility(View.VISIBLE);
            }
            rightContainer.setVisibility(View.VISIBLE);
            break;
        case 3:
              if(host.pageParams != null && host.pageParams.openType == ExplorerPageParams.TYPE_TEXT) {
                    break;
              }
              showWaveView();
              break;
        default:
              break;
    }
	}

	@Override
	public void onEngineStart(String engine) {
		if (isRecording()) {
		    DobbySpeechRecognizer.getInstance().stop();
		}
		
		if(getVisibility() != View.VISIBLE) {
	         DobbySpeechRecognizer.getInstance().stop();
	    }
	}

	@Override
	public void onVolumeChanged(int volume) {
		// Keeps the running peak volume for the log written by showInputBar.
		maxVolume = maxVolume > volume ? maxVolume : volume;
		// State 3 is one of the recording states in isRecording.
		waveView.setWave(volume, (byte) 3);
	}

	@Override
	public void onEngineEnd(String engine) {
		// Paused music resumes when the engine ends, with prepareResume called first.
		if (MusicController.getInstance().isPaused()) {
			MusicController.getInstance().prepareResume();
			MusicController.getInstance().resume();
		}
	}

	@Override
	public void onEngineResult(String engine, int errorCode) {
		
		// The same music resume runs when the engine reports a result, whatever the error code.
		if (MusicController.getInstance().isPaused()) {
			MusicController.getInstance().prepareResume();
			MusicController.getInstance().resume();
		}
	}

	@Override
	public void onPartialResult(String text, boolean longLoud) {
		if (!recognizing) {
			return;
		}
		
		submitText(recognizedText.toString() +text);
		partialText = text;
		if (longLoud == false) {
			return;
		}

		if (longPressed) {
			recognizedText.append(partialText);
			partialText = "";
			if (silenceCount > 3) {
				// After more than 3 failures a long press stops restarting and shows the no-voice
				// hint instead.
				submitText(ResourceUtils.getString(R.string.dobby_no_voice_hint));			
			} else if (!DobbyEngine.getInstance().start()) {
				silenceCount++;
			}
		} else if (inputState == STATE_AUTO && TextUtils.isEmpty(recognizedText) && TextUtils.isEmpty(partialText)) {

			DobbyEngine.getInstance().start();
			if (System.currentTimeMillis() - stateStartTime >= MAX_SPEECH_DURATION && !stateSwitched) {
				stateSwitched = true;
				host.showUserGuide(false);
				showInputBar();
			}
		} else {
			// After 500 ms on the main looper it notifies the host, calls stopAndReset and posts a
			// send. A task posted by stopAndReset runs first and clears the buffers after sending,
			// so this send only happens when stopAndReset posted nothing.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(recognizedText) || !TextUtils.isEmpty(partialText)) {
						host.onQuerySubmitted(false);
					}
					stopAndReset();
					recognizing = false;
					post(new Runnable() {
						@Override
						public void run() {
							if (TextUtils.isEmpty(recognizedText.toString()) && TextUtils.isEmpty(partialText)) {
								return;
							}
							if (ResourceUtils.getString(R.string.dobby_listening_hint).equalsIgnoreCase(recognizedText.toString()) ||
									ResourceUtils.getString(R.string.dobby_no_voice_hint).equalsIgnoreCase(recognizedText.toString())) {
								
							} else {
								CardManager.getInstance().sendQuery(recognizedText.toString() + partialText, CardManager.SOURCE_VOICE);
							}
							
							recognizedText.delete(0, recognizedText.length());
							partialText = "";
						}

					});
					// Music resumes only when it is paused and DobbyRingState reports no ringing.
					if (MusicController.getInstance().isPaused()) {
						boolean hasRing = DobbyRingState.isRinging();
						if (!hasRing) {
							MusicController.getInstance().resume();	
						}
					}					
				}
			}, 500);

		}
	}

	/**
	 * 
	 * @param startWave
	 *            开始波纹运动
	 * @param toState
	 *            fixed state or auto state
	 * @param fromAutoSwitch 
	 *          开始条件来自开启自动录音  
	 */
	public void startListening(boolean startWave, int toState, boolean fromAutoSwitch) {

		// The permission is checked only until permissionChecked is set. If RECORD_AUDIO is
		// denied, a dialog is shown and the method returns; the request runs from the dialog's
		// positive button, and the callback starts recognition itself when the permission is
		// granted and startWave is true.
		if (!permissionChecked) {
			if (ContextHolder.getAppContext().getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO,
					ContextHolder.getAppContext().getPackageName()) == PackageManager.PERMISSION_DENIED) {
				CommonDialog dialog = new DialogBuilder()
						.setTitle(ResourceUtils.getString(StringIds.permission_dialog_title), 1).build();
				dialog.setMessage(ResourceUtils.getString(R.string.dobby_record_permission_message));
				dialog.setOnPositiveClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PermissionUtils.requestPermission(PermissionUtils.createRequest(1024), new PermissionBundle.Callback() {

							@Override
							public void onPermissionRequestGranted(boolean granted) {
								// A denial sets permissionChecked and leaves autoStartEnabled
								// false, so later calls skip the dialog.
								autoStartEnabled = true;
								if (!granted) {
									permissionChecked = true;
									autoStartEnabled = false;
								}

								if (granted && startWave) {
									inputState = toState;
									stateStartTime = System.currentTimeMillis();
									hasStarted = false;
									stateSwitched = false;
									startRecognition();
								}
							}

							@Override
							public void onPermissionRevokeCanceled() {
								// When the user cancels the revoke prompt, a toast tells them the
								// permission was denied.
								autoStartEnabled = true;
								MttToaster.show(ResourceUtils.getString(R.string.permission_denied_tip), Toast.LENGTH_LONG);
							}
						}, true, ResourceUtils.getString(R.string.record_permission_reason));
					}
				});
				dialog.show();
				return;
			} else {
				// If the permission is already granted, the flag is set so later calls skip the
				// package-manager check.
				permissionChecked = true;
			}
		}

		// With startWave false the method only makes sure the permission was checked.
		if (startWave) {
			inputState = toState;
			autoSwitch = fromAutoSwitch;
			stateStartTime = System.currentTimeMillis();
			hasStarted = false;
			stateSwitched = false;
			startRecognition();
		}
	}
	

	/**
	 * Wave states 0 (set by showWaveView), 2 and 3 (set by volume updates) count as recording;
	 * state 1, set by showInputBar and setMode(1), does not.
	 */
	public boolean isRecording() {
		return waveView.getState() == 0 || waveView.getState() == 2 || waveView.getState() == 3;
	}

	/**
	 * Clears the flags at once. UI work is posted only when recording or when the assistant panel
	 * is visible: stop the engine, restore the bar and play the end tone, then send any non-hint
	 * text as a voice query, clear the buffers and return to idle.
	 */
	public void stopAndReset() {
		autoStartEnabled = true;
		longPressed = false;
		if (isRecording() || host.getAssistantPanel().getVisibility() == View.VISIBLE) {			
			post(new Runnable() {
				@Override
				public void run() {
					// inputState is captured before showInputBar, which forces it to STATE_IDLE,
					// so the auto check below still sees how the session started.
					boolean autoStarted = inputState == STATE_AUTO;
					if (isRecording()) {
						DobbyEngine.getInstance().stop();
						DobbyInputView.this.showInputBar();
						playTone();
					}
					if (TextUtils.isEmpty(recognizedText.toString()) && TextUtils.isEmpty(partialText)) {
						// An empty auto session hides the user guide instead of sending a query.
						if (autoStarted) {
							host.showUserGuide(false);
						}
					} else {
						if (ResourceUtils.getString(R.string.dobby_listening_hint).equalsIgnoreCase(recognizedText.toString()) ||
								ResourceUtils.getString(R.string.dobby_no_voice_hint).equalsIgnoreCase(recognizedText.toString())) {
							
						} else {		
							CardManager.getInstance().sendQuery(recognizedText.toString() + partialText, CardManager.SOURCE_VOICE);
							recognizing = false;
						}
						recognizedText.delete(0, recognizedText.length());
						partialText = "";
					}
					inputState = STATE_IDLE;
				}
			});
		}

		cancelAnimation();
	}

	/**
	 * Hides the text field's keyboard first, then asks InputMethodManager to hide any keyboard
	 * still shown for the host's window. Any Throwable, such as a missing monitor service, is
	 * swallowed.
	 */
	public void hideKeyboard() {
		textInput.hideInputMethod();
		try {
			if (host != null) {
				if (QBContext.getInstance().getService(IInputMethodStatusMonitor.class).isInputMethodShowing()) {
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(host.getWindowToken(), 0);
				}
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public void onTextChanged(String text) {
		// The visibility checks avoid redundant swaps. The clear button is shown for non-empty
		// text but is not hidden here when the text becomes empty.
		if (TextUtils.isEmpty(text)) {
			if (userGuideButton.getVisibility() != View.VISIBLE) {
				userGuideButton.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.GONE);
			}
		} else {
			if (sendButton.getVisibility() != View.VISIBLE) {
				sendButton.setVisibility(View.VISIBLE);
				userGuideButton.setVisibility(View.GONE);
			}
			textInput.setClearVisibility(View.VISIBLE);
		}
	}

	public void clearInput() {
		textInput.clear();
	}

	@Override
	public void onClick(View v) {
		if (v == inputModeButton) {
			UserSettingManager.getInstance().setInt("usersetting_keys_dobbyinput_mode", 2);
			// The setting is read back right after being written, so the reported value is the new
			// mode.
			AssistantStats.sendEventWithValue("BPZS13", UserSettingManager.getInstance().getInt("usersetting_keys_dobbyinput_mode", 1));
			setMode(2, false);
			AssistantStats.sendEvent("BPZS31");
			stopAndReset();
		} else if (v == voiceModeButton) {
			UserSettingManager.getInstance().setInt("usersetting_keys_dobbyinput_mode", 1);
			AssistantStats.sendEventWithValue("BPZS13", UserSettingManager.getInstance().getInt("usersetting_keys_dobbyinput_mode", 1));
			setMode(1, false);
			AssistantStats.sendEvent("BPZS34");
		} else if (v == textInput) {
		    textInput.requestFocus();
		    textInput.showInputMethod();
            if(!TextUtils.isEmpty(textInput.getInputText())){
                textInput.setClearVisibility(View.VISIBLE);
            }
		} else if (v == userGuideButton) {
			stopAndReset();
			host.showUserGuide(true);
			AssistantStats.sendEvent("BPZS12");
			hideKeyboard();
		} else if (v == waveView) {
			stopAndReset();
		} else if (v == sendButton) {
			stopAndReset();
			ExpressInputView.resetState();
			sendButton.setVisibility(View.GONE);
			userGuideButton.setVisibility(View.VISIBLE);
			textInput.submit();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopping on detach ends an active session once the view leaves its window.
		super.onDetachedFromWindow();
		stopAndReset();
	}

	@Override
	public void onAudioFocusChange(int focusChange) {

	}

    @Override
    public void onFinalResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            if (host.getAssistantPanel().isActive()) {
	            AssistantStats.sendEvent("BPZS47");
            }

            host.onQuerySubmitted(true);
            host.getEditView().hideInputMethod();
            host.getEditView().clearFocus();
            CardManager.getInstance().sendQuery(result, CardManager.SOURCE_TEXT);
        }
    }

    @Override
    public void onVoiceStatus(int voiceStatus) {
        lastStatus = voiceStatus;
        if(voiceStatus == 0x01 || voiceStatus == 0x03
                || voiceStatus == 0x04 || voiceStatus == 0x05){
            CardManager.setVoiceState(CardManager.VOICE_STATE_LISTENING);
            if (MusicController.getInstance().isPlaying()) {
                MusicController.getInstance().pause();
            }
        }
    }

    /**
     * Written by onVoiceStatus and not read anywhere else in this class.
     */
    private int lastStatus = 0;
}
