/*
 * Builds a floating page where the user types a phone number, asks the server for a verification
 * code, then types that code to bind the number. Tapping the get-code button sends a WUP request
 * through requestVerifyCode. onWUPTaskSuccess then stores the returned code in verifyCode, writes
 * the fetch time to AppPreferences and starts the button countdown. Tapping bind, or the
 * keyboard's done, go or search action, packs the typed number and code into a Message for the
 * main-looper handler. The handler checks that the code is fresh and matches, then runs the
 * order-status query on an I/O thread. phoneNumber and verifyCode are shared by the request
 * callback and the handler, so a bind can pass only after a code has been fetched for the same
 * number.
 */
package com.tencent.mtt.external.tencentsim.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.common.manifest.AppManifest;
import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.base.ui.base.MttEditTextViewNew;
import com.tencent.mtt.base.ui.edittext.EditTextViewBaseNew;
import com.tencent.mtt.base.wup.GuidManager;
import com.tencent.mtt.base.wup.WUPRequest;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.tencentsim.MTT.ZeusVfyReq;
import com.tencent.mtt.external.tencentsim.MTT.ZuesVfyRsp;
import com.tencent.mtt.external.tencentsim.TencentSimUtils;
import com.tencent.mtt.external.tencentsim.facade.ITencentSimExtension;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewConstants;

/**
 * The page is its own WUP callback, editor-action listener and countdown listener, so network
 * results, keyboard actions and countdown events all come back to the fields below.
 */
public class PhoneBindPage extends NativePage implements IWUPRequestCallBack, EditTextViewBaseNew.EditorActionListener, VerifyCodeButton.CountdownListener
{
    /**
     * Pixel sizes are read from resources once for each instance, when the page is built.
     */
    final int smallTextSize = ResourceUtils.getDimensionPixelSize(com.quadevo.facechanger.R.dimen.text_size_small);
    final int textSize = ResourceUtils.getDimensionPixelSize(com.quadevo.facechanger.R.dimen.text_size_normal);
    final int horizontalPadding = ResourceUtils.getDimensionPixelSize(com.quadevo.facechanger.R.dimen.code_button_padding);
    final int topMargin = ResourceUtils.getDimensionPixelSize(com.quadevo.facechanger.R.dimen.input_top_margin);
    final int sideMargin = ResourceUtils.getDimensionPixelSize(com.quadevo.facechanger.R.dimen.input_side_margin);
    final int rightMargin = ResourceUtils.getDimensionPixelSize(com.quadevo.facechanger.R.dimen.page_side_margin);
    final int verticalMargin = ResourceUtils.getDimensionPixelSize(com.quadevo.facechanger.R.dimen.bind_button_vertical_margin);
    final int buttonHeight = ResourceUtils.getDimensionPixelSize(com.quadevo.facechanger.R.dimen.code_button_height);
    final int bindButtonHeight = ResourceUtils.getDimensionPixelSize(com.quadevo.facechanger.R.dimen.bind_button_height);
    final int inputHeight = ResourceUtils.getDimensionPixelSize(com.quadevo.facechanger.R.dimen.input_row_height);
    /**
     * onClick uses these view ids to tell the two clickable views apart, so they must stay
     * distinct.
     */
    final int getCodeButtonId = 1;
    final int bindButtonId = 2;
    /**
     * This is the only message code the handler acts on. onClick removes pending messages with
     * this code before sending one, so repeated taps leave at most one check queued.
     */
    final int verifyMessageWhat = 10;
    /**
     * These Bundle keys carry the typed phone number and code from onClick to the handler.
     */
    final String phoneKey = "phone";
    final String verifyCodeKey = "verifyCode";
    /**
     * A fetched code is accepted for 300000 ms after its fetch time is stored. For example, a code
     * fetched at time t and checked at t+301000 ms is rejected as expired.
     */
    final long codeExpireMillis = 300000L;
    com.tencent.mtt.base.ui.base.InputBox phoneInput;
    com.tencent.mtt.base.ui.base.InputBox codeInput;
    VerifyCodeButton getCodeButton;
    QBTextView bindButton;
    Handler handler;
    /**
     * This is the number the last code request was sent for. It is set before the response
     * arrives, and the handler later binds this value, not the field text.
     */
    String phoneNumber;
    /**
     * This is the code returned by the server in onWUPTaskSuccess. It stays null until a request
     * succeeds.
     */
    String verifyCode;

    public PhoneBindPage(Context context, FrameLayout.LayoutParams params, TempLayerWindow windowLayer) {
        super(context, params, windowLayer);
        // The handler runs on the main looper, so the verify check and the UI updates posted from
        // WUP callbacks happen on the UI thread.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch(message.what) {
                    case verifyMessageWhat:
                        {
                            // No code has been fetched in this page instance, so there is nothing
                            // to compare against.
                            if (TextUtils.isEmpty(verifyCode)) {
                                MttToaster.show("请先获取验证码", Toast.LENGTH_SHORT);
                                return true;
                            }
                            // onWUPTaskSuccess stores this fetch time and destroy resets it to 0,
                            // so 0 means there is no live code.
                            final long lastUpdateTime = AppPreferences.getInstance().getLong(
                                    "key_sim_phone_verify_code_update_time", 0L);
                            if (lastUpdateTime == 0) {
                                MttToaster.show("请先获取验证码", Toast.LENGTH_SHORT);
                                return true;
                            }
                            // A negative gap means the clock is now earlier than the stored fetch
                            // time. It is treated like a missing code, not a fresh one.
                            long deltaTime = System.currentTimeMillis() - lastUpdateTime;
                            if (deltaTime < 0) {
                                MttToaster.show("请先获取验证码", Toast.LENGTH_SHORT);
                                return true;
                            }
                            if (deltaTime > codeExpireMillis) {
                                MttToaster.show("验证码已过期，请重新获取", Toast.LENGTH_SHORT);
                                return true;
                            }
                            boolean codeOk = false;
                            Bundle data = message.getData();
                            if (data != null) {
                                // Both sides join number and code. The check therefore fails if
                                // the typed number differs from the number the code was requested
                                // for, even when the code itself is right.
                                String enteredCode = data.getString(phoneKey) + data.getString(verifyCodeKey);
                                String expectedCode = phoneNumber + verifyCode;
                                if (TextUtils.equals(enteredCode, expectedCode)) {
                                    // queryOrderStatus runs off the UI thread. Every UI step it
                                    // triggers is posted back through forMainThreadTasks.
                                    BrowserExecutorSupplier.forIoTasks().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only a true result marks phoneNumber as verified. A
                                            // false result shows the network-error toast instead.
                                            if (TencentSimUtils.queryOrderStatus(phoneNumber)) {
                                                AppPreferences.getInstance().setString("key_sim_phone_verified", phoneNumber);
                                                AppPreferences.getInstance().setInt("key_sim_last_check_by_verify", 1);
                                                // This value is read after queryOrderStatus returns.
                                                // It is -1 when no status is stored.
                                                final int lastOrderStatus = AppPreferences.getInstance().getInt("key_sim_order_status", -1);
                                                // Each registered extension is told whether the
                                                // stored status counts as active.
                                                ITencentSimExtension[] simExtensions = AppManifest.getInstance().queryExtensions(ITencentSimExtension.class);
                                                if (simExtensions != null) {
                                                    boolean hasFlow = TencentSimUtils.isActiveOrderStatus(lastOrderStatus);
                                                    for (ITencentSimExtension e2 : simExtensions) {
                                                        e2.onOrderStatusChanged(hasFlow);
                                                    }
                                                }

                                                // Status 0 shows the order guide. An active status
                                                // closes the page group and opens the status page.
                                                // Any other status changes nothing on screen.
                                                if (lastOrderStatus == 0) {
                                                    StatManager.getInstance().userBehaviorStatistics("CANK18_2");
                                                    BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            SimUiUtils.showOrderGuide(null);
                                                        }
                                                    });
                                                } else if (TencentSimUtils.isActiveOrderStatus(lastOrderStatus)) {
                                                    StatManager.getInstance().userBehaviorStatistics("CANK18_1");
                                                    StatManager.getInstance().userBehaviorStatistics("CANK24");
                                                    BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            getHost().popUpGroup();
                                                            new UrlRequest("qb://tencentsim/status")
                                                                    .setNeedAnimation(true).open();
                                                        }
                                                    });
                                                }
                                            } else {
                                                BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        MttToaster.show("网络异常，请稍后再试", Toast.LENGTH_SHORT);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                    // codeOk is set once the query has been dispatched, not when
                                    // the query succeeds. Query failures are reported by their own
                                    // toast.
                                    codeOk = true;
                                }
                            }
                            // This runs when the Bundle is missing or the joined strings differ.
                            if (!codeOk) {
                                MttToaster.show("验证码错误，请重新输入", Toast.LENGTH_SHORT);
                            }
                            return true;
                        }
                }
                // Other message codes are left to default handling.
                return false;
            }
        });
        // buildLayout must run before the delayed task below, because that task reads phoneInput.
        buildLayout();
        // Focus and the keyboard are requested 300 ms later on the main looper. buildLayout has
        // already created phoneInput by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneInput.requestFocus();
                phoneInput.showInputMethod();
            }
        }, 300);
    }

    /**
     * Creates phoneInput inside a horizontal row. Its text listener reads getCodeButton, which
     * createCodeInputRow assigns, and buildLayout calls both builders.
     */
    private QBLinearLayout createPhoneInputRow(Context context) {
        phoneInput = new com.tencent.mtt.base.ui.base.InputBox(context, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        lp.setMargins(sideMargin, 0, sideMargin, 0);
        phoneInput.setLayoutParams(lp);
        phoneInput.setInputTextSize((float) textSize);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // With the done action, the keyboard's confirm key reaches onEditorAction.
        phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        phoneInput.setSingleLine(true);
        phoneInput.setFocusable(true);
        phoneInput.setTextColor(ResourceUtils.getColor(com.quadevo.facechanger.R.color.input_text));
        phoneInput.setHintTextColor(ResourceUtils.getColor(com.quadevo.facechanger.R.color.input_hint));
        phoneInput.setHint("输入手机号");
        phoneInput.getEditView().longClickMenuEnabled = false;
        phoneInput.getEditView().setContentDescription("输入手机号");
        // Editor actions go to onEditorAction, which may click bind.
        phoneInput.getEditView().setEditorActionListener(this);
        phoneInput.getEditView().setTextChangeListener(new MttEditTextViewNew.TextChangeListener() {
            @Override
            public void onTextChange(CharSequence charSequence) {
                // Keeps the get-code button in step with the phone field. Clearing the input
                // disables it. Typing enables it only while it shows its idle label, so it stays
                // disabled while sending or counting down.
                updateBindButtonState();
                boolean hasInput = !TextUtils.isEmpty(charSequence);
                if (hasInput != getCodeButton.isEnabled()) {
                    if (hasInput) {
                        if ("获取验证码".equals(getCodeButton.getText())) {
                            getCodeButton.setEnabled(true);
                        }
                    } else {
                        getCodeButton.setEnabled(false);
                    }
                }
            }
        });
        phoneInput.inputView.setShowClearButton(false);

        QBLinearLayout phoneLayout = new QBLinearLayout(context, false);
        phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
        phoneLayout.setBackgroundNormalIds(QBViewConstants.NONE, com.quadevo.facechanger.R.color.input_row_background);
        phoneLayout.addView(phoneInput);
        return phoneLayout;
    }

    /**
     * Returns false without sending when the number is invalid. Otherwise it records phoneNumber
     * and sends a phoneNumVerify request, whose result arrives in onWUPTaskSuccess or
     * onWUPTaskFail on this page.
     */
    private boolean requestVerifyCode(String number) {
        if (!TencentSimUtils.isValidPhone(number)) {
            return false;
        }
        // phoneNumber is updated before the server answers, so a later bind is compared against
        // this number even if the request fails.
        phoneNumber = number;
        ZeusVfyReq verifyReq = new ZeusVfyReq();
        verifyReq.guid = GuidManager.getInstance().getGuid();
        verifyReq.phoneNumber = number;
        verifyReq.netType = "wifi";
        verifyReq.timestamp = System.currentTimeMillis();
        WUPRequest request = new WUPRequest("zeusast", "phoneNumVerify");
        request.put("req", verifyReq);
        request.setClassLoader(getClass().getClassLoader());
        request.setRequestCallBack(this);
        WUPTaskProxy.send(request);
        return true;
    }

    /**
     * Builds the code row: codeInput fills the width and getCodeButton sits at its right. It
     * assigns both fields.
     */
    private QBLinearLayout createCodeInputRow(Context context) {
        // 输入框
        codeInput = new com.tencent.mtt.base.ui.base.InputBox(context, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        lp.setMargins(sideMargin, 0, sideMargin, 0);
        codeInput.setLayoutParams(lp);
        codeInput.setInputTextSize((float) textSize);
        codeInput.setInputType(524419);
        codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        codeInput.setSingleLine(true);
        codeInput.setFocusable(true);
        codeInput.setTextColor(ResourceUtils.getColor(com.quadevo.facechanger.R.color.input_text));
        codeInput.setHintTextColor(ResourceUtils.getColor(com.quadevo.facechanger.R.color.input_hint));
        codeInput.setHint("输入验证码");
        codeInput.getEditView().longClickMenuEnabled = false;
        codeInput.getEditView().setContentDescription("输入验证码");
        codeInput.getEditView().setEditorActionListener(this);
        // Code edits only affect the bind button. The get-code button depends on the phone field
        // alone.
        codeInput.getEditView().setTextChangeListener(new MttEditTextViewNew.TextChangeListener() {
            @Override
            public void onTextChange(CharSequence charSequence) {
                updateBindButtonState();
            }
        });
        codeInput.inputView.setShowClearButton(false);

        getCodeButton = new VerifyCodeButton(context, false);
        getCodeButton.setId(getCodeButtonId);
        // getCodeButton的左侧与codeInput无缝衔接，右侧与父布局距离rightMargin
        LinearLayout.LayoutParams getCodeButtonLl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight);
        getCodeButtonLl.rightMargin = rightMargin;
        getCodeButton.setLayoutParams(getCodeButtonLl);
        getCodeButton.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        getCodeButton.setTextColorNormalPressDisableIds(com.quadevo.facechanger.R.color.secondary_text, 0, 0, 102);
        getCodeButton.setText("获取验证码");
        getCodeButton.setSingleLine(true);
        getCodeButton.setIncludeFontPadding(false);
        // The button starts disabled. The phone field's listener enables it once a number is
        // typed.
        getCodeButton.setEnabled(false);
        // Clicks reach this page's onClick, which matches them by getCodeButtonId.
        getCodeButton.setOnClickListener(this);
        // These are the countdown settings used when onWUPTaskSuccess calls startCountdown.
        getCodeButton.setCountdown(60, "获取验证码");

        QBLinearLayout codeLayout = new QBLinearLayout(context, false);
        codeLayout.setOrientation(LinearLayout.HORIZONTAL);
        codeLayout.setGravity(Gravity.CENTER_VERTICAL);
        codeLayout.setBackgroundNormalIds(QBViewConstants.NONE, com.quadevo.facechanger.R.color.input_row_background);
        codeLayout.addView(codeInput);
        codeLayout.addView(getCodeButton);

        return codeLayout;
    }

    /**
     * Stacks the header, phone row, divider, code row, bind button and tip text vertically. The
     * two row builders assign the input and button fields that every listener and handler relies
     * on.
     */
    private void buildLayout() {
        Context context = getContext();
        QBLinearLayout rootLayout = new QBLinearLayout(context, false);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        addView(rootLayout);

        // 标题栏
        SimHeaderBar headerBar = new SimHeaderBar(context, ResourceUtils.getString(com.quadevo.facechanger.R.string.verify_page_title)) {
            // Hides the keyboard before the header's own click handling.
            @Override
            public void onClick(View view) {
                clearInputFocus();
                super.onClick(view);
            }
        };
        rootLayout.addView(headerBar);

        // 输入框
        QBLinearLayout phoneLayout = createPhoneInputRow(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, inputHeight);
        lp.topMargin = topMargin;
        phoneLayout.setLayoutParams(lp);
        rootLayout.addView(phoneLayout);

        // 分割线
        View view = SimUiUtils.createDivider(context, rightMargin, 0);
        rootLayout.addView(view);

        // 验证码输入框
        QBLinearLayout codeLayout = createCodeInputRow(context);
        codeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, inputHeight));
        rootLayout.addView(codeLayout);

        // 绑定按钮
        bindButton = new QBTextView(context, false);
        bindButton.setId(bindButtonId);
        LinearLayout.LayoutParams bindButtonLl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bindButtonHeight);
        bindButtonLl.setMargins(rightMargin, verticalMargin, rightMargin, verticalMargin);
        bindButton.setLayoutParams(bindButtonLl);
        bindButton.setGravity(Gravity.CENTER);
        bindButton.setBackgroundNormalPressDisableIds(com.quadevo.facechanger.R.drawable.bind_button_bg_normal, 0, com.quadevo.facechanger.R.drawable.bind_button_bg_pressed, 0, 0, 102);
        bindButton.setTextColorNormalIds(com.quadevo.facechanger.R.color.bind_button_text);
        bindButton.setTextSizePx(textSize);
        bindButton.setText("绑定");
        // Bind starts disabled. updateBindButtonState enables it once both fields have text.
        bindButton.setEnabled(false);
        // Clicks reach this page's onClick, which matches them by bindButtonId.
        bindButton.setOnClickListener(this);
        rootLayout.addView(bindButton);

        // 提示文本
        QBTextView tipView = new QBTextView(context);
        LinearLayout.LayoutParams tipViewLl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipViewLl.setMargins(rightMargin, 0, rightMargin, 0);
        tipView.setLayoutParams(tipViewLl);
        tipView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tipView.setLineSpacing(0f, 1.4f);
        tipView.setTextColorNormalIds(com.quadevo.facechanger.R.color.secondary_text);
        tipView.setTextSizePx(smallTextSize);
        tipView.setText("注意事项：\r\n1. 当绑定号码与本机号码一致，才能享受免流服务。\r\n2. 小王卡与非王卡用户，即使绑定成功也无法免流。");
        rootLayout.addView(tipView);
    }

    /**
     * Bind is enabled only when both fields are non-empty. setEnabled is skipped when the state
     * already matches.
     */
    private void updateBindButtonState() {
        boolean isEnabled = !(TextUtils.isEmpty(phoneInput.getInputText()) || TextUtils.isEmpty(codeInput.getInputText()));
        if (bindButton.isEnabled() != isEnabled) {
            bindButton.setEnabled(isEnabled);
        }
    }

    /**
     * Re-enables both controls when the countdown ends. onClick disabled the phone field when the
     * code request went out.
     */
    @Override
    public void onCountdownFinished() {
        phoneInput.setEnabled(true);
        getCodeButton.setEnabled(true);
    }

    @Override
    public void onCountdownTick(int seconds) {
    }

    /**
     * Done, go and search act like tapping bind, but only while the button is enabled and
     * clickable. Otherwise it returns false so default handling runs.
     */
    @Override
    public boolean onEditorAction(EditTextViewBaseNew view, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEARCH)
                && bindButton.isEnabled() && bindButton.isClickable()) {
            onClick(bindButton);
            return true;
        }

        return false;
    }

    @Override
    public void destroy() {
        // Resets the stored fetch time to 0, which the handler treats as no code, so a code
        // fetched on this page cannot pass the freshness check later.
        AppPreferences.getInstance().setLong("key_sim_phone_verify_code_update_time", 0);
    }

    @Override
    public String getRestoreUrl() {
        return "qb://tencentsim/verify/";
    }

    @Override
    public boolean isBottomBarHidden() {
        return true;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case getCodeButtonId:
                clearInputFocus();
                // requestVerifyCode validates the number. When it fails, nothing is disabled.
                if (!requestVerifyCode(phoneInput.getInputText())) {
                    MttToaster.show("请输入正确的手机号", Toast.LENGTH_SHORT);
                    return;
                }
                // Locks the number field and button while the request is in flight.
                // resetCodeRequest or the countdown end unlocks them.
                phoneInput.setEnabled(false);
                getCodeButton.setEnabled(false);
                getCodeButton.setText("正在发送...");
                break;
            case bindButtonId:
                clearInputFocus();
                // This local shadows the field. The field keeps the number the code was requested
                // for.
                String phoneNumber = phoneInput.getInputText();
                if (TextUtils.isEmpty(phoneNumber)) {
                    MttToaster.show("请输入手机号", Toast.LENGTH_SHORT);
                    return;
                }
                String verifyCode = codeInput.getInputText();
                if (TextUtils.isEmpty(verifyCode)) {
                    MttToaster.show("请输入验证码", Toast.LENGTH_SHORT);
                    return;
                }
                // The format check runs only after both fields are known to be non-empty.
                if (!TencentSimUtils.isValidPhone(phoneNumber)) {
                    MttToaster.show("请输入正确的手机号", Toast.LENGTH_SHORT);
                    return;
                }
                // Drops any queued check so rapid taps produce a single message.
                handler.removeMessages(verifyMessageWhat);
                Message msg = handler.obtainMessage(verifyMessageWhat);
                Bundle data = new Bundle();
                data.putString(phoneKey, phoneNumber);
                data.putString(verifyCodeKey, verifyCode);
                msg.setData(data);
                msg.sendToTarget();
                break;
        }
    }

    @Override
    public void onWUPTaskFail(WUPRequestBase reqBs) {
        // A network failure restores the idle controls and shows a network-error toast.
        resetCodeRequest("网络异常，请稍后再试");
    }

    /**
     * Makes the view changes on the main looper through handler, whatever thread calls it.
     */
    private void resetCodeRequest(final String tip) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                phoneInput.setEnabled(true);
                getCodeButton.setText("获取验证码");
                getCodeButton.setEnabled(true);
                MttToaster.show(tip, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onWUPTaskSuccess(WUPRequestBase reqBs, WUPResponseBase resp) {
        // Only a non-null return code of 0 counts as success. Any other value resets the button
        // with a failure toast.
        Integer retCode = resp.getReturnCode();
        if (retCode != null && retCode == 0) {
            ZuesVfyRsp rsp = (ZuesVfyRsp) resp.get("rsp");
            // verifyCode and the fetch time are written on the callback's thread. Only the
            // countdown start is posted to the main looper.
            verifyCode = rsp.verifyCode;
            AppPreferences.getInstance().setLong("key_sim_phone_verify_code_update_time", System.currentTimeMillis());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getCodeButton.startCountdown(PhoneBindPage.this);
                }
            });
        } else {
            resetCodeRequest("获取验证码失败，请稍后再试");
        }
    }

    @Override
    public boolean isFloating() {
        return true;
    }

    /**
     * Hides the keyboard for whichever field has focus and returns true. It returns false when
     * neither field is focused.
     */
    public boolean clearInputFocus() {
        if (phoneInput.getEditView().isFocused()) {
            phoneInput.getEditView().hideInputMethod();
        } else if (codeInput.getEditView().isFocused()) {
            codeInput.getEditView().hideInputMethod();
        } else {
            return false;
        }
        return true;
    }
}
