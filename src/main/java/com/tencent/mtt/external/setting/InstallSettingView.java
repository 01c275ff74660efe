/*
 * Builds the install settings page with an optional storage row (only with two or more cards), a
 * delete-after-install switch, a silent-install switch and, when the market service supports type
 * 1, an auto-install switch. Clicking a row toggles its switch, and onToggled turns the new state
 * into AppPreferences writes and service calls. Silent install can be backed by the market
 * preference or by an enabled accessibility service. updateInstallState reconciles that switch
 * with stored preferences and live service state at construction and on refreshOnResume.
 * pendingAccessibilityReturn records that the user was sent to system accessibility settings, so
 * the next reconciliation can finish enabling or re-prompt.
 */
package com.tencent.mtt.external.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.SdCardInfo;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.dialog.QBDialogBuilder;
import com.tencent.mtt.base.dialog.LoadingDialog;
import com.tencent.mtt.base.functionwindow.FunctionWindowController;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.browser.accessibility.facade.AccessibilityCallback;
import com.tencent.mtt.browser.accessibility.facade.IAccessibilityService;
import com.tencent.mtt.browser.setting.manager.UserSettingManager;
import com.tencent.mtt.browser.setting.view.SettingItemStyles;
import com.tencent.mtt.browser.setting.view.SettingItemView;
import com.tencent.mtt.external.market.facade.IMarketService;
import com.tencent.mtt.external.market.facade.MarketCallback;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.ToggleSwitchLayout;
import com.quadevo.facechanger.AppResources;
import com.quadevo.facechanger.AppResources.CommonStringRes;

/**
 * 安装设置页面
 *
 */
final class InstallSettingView extends com.tencent.mtt.external.setting.facade.SettingPageBase implements View.OnClickListener, AccessibilityCallback, ToggleSwitchLayout.OnToggleListener
{
	// ============== 控件 ==============
	private SettingItemView sdcardItem;
	/**
	 * Switch row with id 2; its state is stored under "key_delete_after_install".
	 */
	private SettingItemView deleteAfterInstallItem;

	/**
	 * These ids serve both as view ids and as cases in onClick and onToggled, so they must stay
	 * distinct from 1 and 2.
	 */
	final int silentInstallId = 3;
	final int autoInstallId = 4;
	SettingItemView silentInstallItem;	// 静默安装设置项
	/**
	 * Hint under the silent-install switch; updateInstallState and onToggled rewrite it to reflect
	 * which backing service is active.
	 */
	QBTextView silentInstallStatusText;
	SettingItemView autoInstallItem;	// 自动安装设置项
	QBTextView autoInstallStatusText ;

	/**
	 * Created anew each time enabling silent install falls back to market preparation; dismissed
	 * by the prepare callbacks or the fallback branches.
	 */
	LoadingDialog progressDialog; //安装进度条

	// ============== 数据 ==============
	boolean accessibilityAvailable;

	/**
	 * Last dialog shown; updateInstallState leaves state alone while it is showing.
	 */
	QBDialog dialog;

	boolean firstLaunch;
	/**
	 * Set when the user leaves for system accessibility settings from the dialog; cleared once
	 * reconciliation resolves the state or the user cancels.
	 */
	boolean pendingAccessibilityReturn;

	public InstallSettingView(Context context, Bundle args, FunctionWindowController window) {
		super(context);

		// 初始化各个配置桢属性信息
		accessibilityAvailable = AppConfig.getSdkVersion() > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;	// 只要大于4.0.3就可以尝试
		firstLaunch = true;
		pendingAccessibilityReturn = false;
		
		final int pad = itemSpacing;
		// Top padding of itemSpacing spaces the first row from the page edge.
		setPadding(0, pad, 0, 0);
		
		// Items must exist before updateInstallState, which dereferences silentInstallItem and
		// silentInstallStatusText.
		addSettingItems();
		updateInstallState();
	}
	
	@Override
	public void onToggled(View v, boolean isOn) {
        switch(v.getId()){
            // 安装后删除安装包
            case 2:
                // Writes straight to preferences; addSettingItems reads this key back with a
                // default of true.
                AppPreferences.getInstance().setBoolean("key_delete_after_install", isOn);
                break;
            // 静默安装
            case silentInstallId: {
                if(isOn){
                    StatManager.getInstance().statUserAction("ARNX40");
                    IAccessibilityService service = QBContext.getInstance().getService(IAccessibilityService.class);
                    // If an accessibility service is already enabled, silent install is switched
                    // on immediately; otherwise the loading dialog is shown while the market
                    // service is prepared.
                    if (accessibilityAvailable && service != null && service.isEnabled()) {
                        silentInstallStatusText.setText(ResourceUtils.getString(AppResources.StringRes.t_AccessibilityInstallView_441));
                        AppPreferences.getInstance().setBoolean("key_accessibility_auto_install", true);
                        silentInstallItem.setSwitchChecked(true);
                        StatManager.getInstance().statUserAction("ARNX41");
                    } else {
                        progressDialog = new LoadingDialog(getContext());
                        progressDialog.setMessage(ResourceUtils.getString(AppResources.StringRes.t_AccessibilityInstallView_442));
                        progressDialog.show();

                        IMarketService marketService = QBContext.getInstance().getService(IMarketService.class);
                        if (marketService != null) {
                            marketService.prepare(new IMarketService.StateCallback() {
                                // The started guard means repeated onStateReady calls dismiss the
                                // loading dialog only once.
                                boolean started = false;

                                @Override
                                public void onStateReady() {
                                    if (!started) {
                                        started = true;
                                        // Only the loading dialog is dismissed here; the switch
                                        // and preferences are left for updateInstallState to
                                        // reconcile.
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailed(int code, String message) {
                                    progressDialog.dismiss();
                                    if (accessibilityAvailable) {
                                        // 显示无障碍弹窗
                                        showAccessibilityDialog();
                                    } else {
                                        // 显示对应版本的弹窗
                                        showSilentInstallDialog();
                                        // Flips the switch back because no backing service could
                                        // be enabled.
                                        silentInstallItem.toggleSwitch();
                                    }
                                }
                            });
                        } else if (accessibilityAvailable) {
                            // Without a market service, the accessibility prompt replaces the
                            // loading dialog.
                            showAccessibilityDialog();
                            progressDialog.dismiss();
                        } else {
                            showSilentInstallDialog();
                            silentInstallItem.toggleSwitch();
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // 关闭QQ手机管家的静默安装
                    AppPreferences.getInstance().setBoolean("key_qqmarket_silent_install", false);
                    // or 关闭TMS的无障碍静默安装
                    AppPreferences.getInstance().setBoolean("key_accessibility_auto_install", false);
                    // After both preferences are cleared, the hint still reports whether the
                    // accessibility service is enabled.
                    IAccessibilityService service = QBContext.getInstance().getService(IAccessibilityService.class);
                    if (service != null && service.isEnabled()) {
                        silentInstallStatusText.setText(ResourceUtils.getString(AppResources.StringRes.t_AccessibilityInstallView_441));
                    } else {
                        silentInstallStatusText.setText(ResourceUtils.getString(AppResources.StringRes.t_AccessibilityInstallVie_443));
                    }
                }
            }
            break;
            // 自动安装
            case autoInstallId:
                if (isOn) {
                    IMarketService marketService = QBContext.getInstance().getService(IMarketService.class);
                    // Enables type 2, then checks auto install; only a failure callback changes
                    // the UI, unchecking the switch.
                    marketService.setTypeEnabled(2, true);
                    marketService.checkAutoInstall(new MarketCallback() {
                        @Override
                        public void onStateReady() {
                            // 不处理
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            autoInstallItem.setSwitchChecked(false);
                        }
                    }, false, false);
                } else {
                    QBContext.getInstance().getService(IMarketService.class).setTypeEnabled(2, false);
                    // Disables type 2 and keeps the switch unchecked.
                    autoInstallItem.setSwitchChecked(false);
                }
                break;
            default:
                break;
        }
	}

	@Override
	public void refreshOnResume() {
		// Re-runs reconciliation, for example after the user returns from system accessibility
		// settings.
		updateInstallState();
	}
	
	// ================ 初始化UI界面 ================
	void addSettingItems() {
	    // The storage row is built only when at least two cards are present.
	    boolean hasManySdcard = SdCardInfo.Utils.hasTwoOrMoreSdcards(ContextHolder.getAppContext());
	    boolean availableExternalDir = FileUtils.getExternalAvailableQQBrowserDirForDownload() != null;
	    // The action name embeds both flags, for example "AHNG729_true_false".
	    StatManager.getInstance().statUserAction("AHNG729_" + String.valueOf(hasManySdcard) + "_" + String.valueOf(availableExternalDir));
        if(hasManySdcard){
            // The null checks let onResume call this again without adding views twice while still
            // refreshing their texts.
            if(sdcardItem == null){
                sdcardItem = new SettingItemView(getContext(), 100, defaultItemStyle);
                sdcardItem.setId(1);
                sdcardItem.setOnClickListener(this);
                sdcardItem.setMainText(ResourceUtils.getString(AppResources.StringRes.t_DownloadPathSettingView_408));
                addView(sdcardItem, 0);
            }

            if(sdcardItem != null){
            	// Stored 0 shows one label, and 1 or 2 show the other, the same grouping the
            	// download path page uses for its two options.
            	switch (UserSettingManager.getInstance().getDownloadSdcardSetting()) {
				case 0:
					sdcardItem.setSecondaryText(ResourceUtils.getString(AppResources.StringRes.t_DownloadSettingsView_408));
					break;
				case 1:
				case 2:
					sdcardItem.setSecondaryText(ResourceUtils.getString(AppResources.StringRes.t_DownloadSettingsView_407));
					break;
				default:
					break;
				}
            }
        }

		if(deleteAfterInstallItem == null){
			// The item type depends on whether the storage row sits above it: 103 when alone, 102
			// otherwise.
			int type = sdcardItem == null ? 103 : 102;
			deleteAfterInstallItem = new SettingItemView(getContext(), type, defaultItemStyle);
			deleteAfterInstallItem.setId(2);
			deleteAfterInstallItem.setOnClickListener(this);
			deleteAfterInstallItem.setSwitchMode(true, this);
			deleteAfterInstallItem.setMainText(ResourceUtils.getString(AppResources.StringRes.t_DownloadSettingsView_409));
			addView(deleteAfterInstallItem);
		}
		if(deleteAfterInstallItem != null){
			// Defaults to checked when the preference was never written.
			deleteAfterInstallItem.setSwitchChecked(AppPreferences.getInstance().getBoolean("key_delete_after_install", true));
		}

        if (silentInstallItem == null) {
            silentInstallItem = new SettingItemView(getContext(), 102, SettingItemStyles.getDefault());
            silentInstallItem.setItemMargins(0,itemSpacing, 0, 0);
            silentInstallItem.setId(silentInstallId);
            silentInstallItem.setOnClickListener(this);
            silentInstallItem.setSwitchMode(true, this);
            silentInstallItem.setMainText(ResourceUtils.getString(AppResources.StringRes.t_AccessibilityInstallVie_444));
            addView(silentInstallItem);
        }
        if (silentInstallStatusText == null) {
            silentInstallStatusText = createHintTextView();
            silentInstallStatusText.setText(ResourceUtils.getString(AppResources.StringRes.t_UserSettingsView_446));
            addView(silentInstallStatusText);
        }


        IMarketService marketService = QBContext.getInstance().getService(IMarketService.class);
        // Types 1, 2 and 3 are queried separately; only type 1 decides whether the auto-install
        // rows appear.
        boolean mIsMarketeSupport = marketService.isTypeSupported(1, getContext());
        boolean mIsOpenAutoInstall = marketService.isTypeSupported(3, getContext());
        boolean mIsSupportWup = marketService.isTypeSupported(2, getContext());
        if (mIsMarketeSupport) {
            if (autoInstallItem == null) {
                autoInstallItem = new SettingItemView(getContext(), 102, SettingItemStyles.getDefault());
                autoInstallItem.setItemMargins(0, itemSpacing, 0, 0);
                autoInstallItem.setId(autoInstallId);
                autoInstallItem.setOnClickListener(this);
                autoInstallItem.setSwitchMode(true, this);
                // Checked only when type 2 is supported and type 3 reports true; for example, type
                // 2 unsupported gives unchecked regardless of type 3.
                autoInstallItem.setSwitchChecked(!mIsSupportWup ? false : mIsOpenAutoInstall);
                autoInstallItem.setMainText(ResourceUtils.getString(AppResources.StringRes.t_WupInstallBridge_003));
                addView(autoInstallItem);
            }

            if (autoInstallStatusText == null) {
                autoInstallStatusText = createHintTextView();
                autoInstallStatusText.setText(ResourceUtils.getString(AppResources.StringRes.t_WupInstallBridge_004));
                addView(autoInstallStatusText);
            }
        }
	}

	//================== 根据系统中实际状态，更新静默安装设置状态 ==============
	void updateInstallState(){
	    IAccessibilityService service = QBContext.getInstance().getService(IAccessibilityService.class);
		// The market preference wins first; the accessibility path is considered only when it is
		// false.
		if (AppPreferences.getInstance().getBoolean("key_qqmarket_silent_install", false)) {
            pendingAccessibilityReturn = false;
            silentInstallItem.setSwitchChecked(true);
            silentInstallStatusText.setText(ResourceUtils.getString(AppResources.StringRes.t_CommonSettingsView_303));
        }else if (accessibilityAvailable && service != null && service.isEnabled() &&
				(pendingAccessibilityReturn || AppPreferences.getInstance().getBoolean("key_accessibility_auto_install",false))) {
			// Persisting true lets later reconciliations keep the switch on after the pending flag
			// is cleared.
			AppPreferences.getInstance().setBoolean("key_accessibility_auto_install", true);
			// Counts the enable action only when the user came back from system settings, not on
			// routine refreshes.
			if (pendingAccessibilityReturn){
                StatManager.getInstance().statUserAction("ARNX41");
            }
			pendingAccessibilityReturn = false;
			silentInstallItem.setSwitchChecked(true);
			silentInstallStatusText.setText(ResourceUtils.getString(AppResources.StringRes.t_AccessibilityInstallView_441));
		} else {
			// While a dialog is showing, the switch and hint are left as they are.
			if (dialog != null && dialog.isShowing()) {
				// 如果当前有对话框显示，那么就不处理
			} else if(pendingAccessibilityReturn){
				// The user returned without enabling the service, so the prompt is shown again.
				showAccessibilityDialog();
			} else {
				silentInstallItem.setSwitchChecked(false);

			// Runs only in the branch with no dialog showing and nothing pending, after the switch
			// is unchecked.
			if (service != null && service.isEnabled()) {
				silentInstallStatusText.setText(ResourceUtils.getString(AppResources.StringRes.t_AccessibilityInstallView_441));
			} else {
				silentInstallStatusText.setText(ResourceUtils.getString(AppResources.StringRes.t_AccessibilityInstallVie_443));
			}
		}
		}
	}

	@Override
    public void onResume() {
        super.onResume();
        // Rebuilds or refreshes rows on resume; the silent-install state itself is reconciled by
        // refreshOnResume.
        addSettingItems();
    }
	
	// ==================== 静默安装的提示对话框 ==================
	void showSilentInstallDialog(){
		// Stored in the dialog field so updateInstallState can tell a dialog is showing.
		dialog = new QBDialogBuilder().setMainButton(
                ResourceUtils.getString(CommonStringRes.confirm), 1)
                .create(getContext());
	    dialog.setMessage(ResourceUtils.getString(AppResources.StringRes.t_AccessibilityInstallView_445));
	    dialog.setCanceledOnTouchOutside(true);
	    dialog.show();
	}

	// ==================== 无障碍设置的提示对话框 ======================
	void showAccessibilityDialog() {
		// Kept in the same dialog field, replacing any earlier reference.
		dialog = new QBDialogBuilder().setMainButton(ResourceUtils.getString(AppResources.StringRes.t_DownloadSettingsView_410), 1).setBackButton(ResourceUtils.getString(CommonStringRes.cancel), 3).create(getContext());
		
		dialog.setMessage(ResourceUtils.getString(AppResources.StringRes.t_AccessibilityInstallVie_446));
		dialog.setOnButtonClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final int opt = v.getId();
				switch (opt) {
				case 100:
					// Set before leaving so that updateInstallState on return knows to finish
					// enabling or to re-prompt.
					pendingAccessibilityReturn = true;

					IAccessibilityService service = QBContext.getInstance().getService(IAccessibilityService.class);
					if (service != null){
						// Registers this page for accessibility callbacks from the service.
						service.addCallback(InstallSettingView.this);
					}

					Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
					// NEW_TASK is needed because the activity is started from the application
					// context, not an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// A failure to open settings is swallowed, leaving the pending flag set.
					try {
						ContextHolder.getAppContext().startActivity(intent);
					} catch (Exception e) {
					}
					break;
				case 101:
					pendingAccessibilityReturn = false;
					// Cancelling flips the silent-install switch back and clears the pending
					// state.
					silentInstallItem.toggleSwitch();
					dialog.dismiss();
					break;
				}
			}
		});

		dialog.show();
	}

	
	// ======================= 点击事件处理 ============================
	@Override
	public void onClick(View v) {
		final long time = System.currentTimeMillis();
		// Clicks within 300 ms of the previous accepted one are ignored; for example, a second tap
		// 150 ms later does nothing.
		if(time - lastClickTime > 300){ // 是否重复点击
			lastClickTime = time;
			switch (v.getId()) {
			// The storage row opens sub page 25 instead of toggling anything.
			case 1:	openSubPage(25, null);	break;
			// Row clicks toggle the switch, whose change then goes through onToggled.
			case 2: deleteAfterInstallItem.toggleSwitch();	break;
			case silentInstallId:	silentInstallItem.toggleSwitch();	break;
			case autoInstallId:	autoInstallItem.toggleSwitch();	break;
			default:	break;
			}
		}
	}
}
