/*
 * Builds a two-option page choosing where downloads are stored, showing each card's free and total
 * space under its option. Selecting an option goes through onOptionSelected into
 * applyDownloadSetting, which writes the preference "setting_download_key" as 0, 1 or 2 and
 * mirrors it in DLMttFileUtils.sDownloadSdcardValue. On KitKat or later with an external data
 * directory in use, option 1 first needs confirmation in a dialog. When the stored value changes,
 * the download service is asked to handle pending card requests, and onStop clears any pending
 * info.
 */
package com.tencent.mtt.external.setting;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.SdCardInfo;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.base.utils.DLMttFileUtils;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.dialog.QBDialogBuilder;
import com.tencent.mtt.browser.download.facade.IBussinessDownloadService;
import com.tencent.mtt.browser.setting.manager.UserSettingManager;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.OptionGroupView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;
import com.quadevo.facechanger.AppResources.CommonStringRes;
import app.regions.ToolbarResIds;

/**
 * 下载目录设置页
 *
 */
final class DownloadPathSettingView extends com.tencent.mtt.external.setting.facade.SettingPageBase implements OptionGroupView.OnOptionSelectedListener {

	/**
	 * Static, so the string is resolved once when the class is first loaded rather than per view.
	 */
	static final String sdcardTitle = ResourceUtils.getString(AppResources.StringRes.t_DownloadPathSettingView_409);

	// 设置项列表
	OptionGroupView optionGroup;
	/**
	 * Stays null unless the KitKat-and-external-data-directory condition holds, and is added to
	 * the page at most once.
	 */
	private QBTextView dataDirHint;
	
	public DownloadPathSettingView(Context context){
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// Passing this as the listener routes every user selection to onOptionSelected.
		optionGroup = new OptionGroupView(context, this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = groupTopMargin;
		optionGroup.setBackgroundNormalPressIntIds(0,ToolbarResIds.toolbarIcon33,0,0);
		optionGroup.setLayoutParams(lp);
		addView(optionGroup);

		// 从上至下的顺序进行添加和设置
		optionGroup.addOption(ResourceUtils.getString(AppResources.StringRes.t_DownloadSettingsView_408) + ResourceUtils.getString(AppResources.StringRes.t_DownloadSetting_001));
		optionGroup.addOption(ResourceUtils.getString(AppResources.StringRes.t_DownloadSettingsView_407));

		// 内存卡的文字显示优化成剩余空间 / 总空间
		String szSize = getSdcardSizeText(1);
		// A null size means no card info was returned, so that option keeps no subtext.
		if(szSize != null){
            optionGroup.setOptionSubText(0, szSize);
        }
		szSize = getSdcardSizeText(2);
		if(szSize != null){
            optionGroup.setOptionSubText(1, szSize);
        }
		optionGroup.getOption(0).titleView.setTextColorIds(AppResources.ColorRes2.settingText, AppResources.ColorRes2.settingText, 0, 128);
		optionGroup.getOption(1).titleView.setTextColorIds(AppResources.ColorRes2.settingText, AppResources.ColorRes2.settingText, 0, 128);
		optionGroup.getOption(0).subTitleView.setTextColorIds(AppResources.ColorRes2.settingHighlight,AppResources.ColorRes2.settingText, 0, 128);
		optionGroup.getOption(1).subTitleView.setTextColorIds(AppResources.ColorRes2.settingHighlight, AppResources.ColorRes2.settingText, 0, 128);
		optionGroup.getOption(0).setBackgroundIds(0,0,0,ToolbarResIds.toolbarIcon34,0, 255);
		optionGroup.getOption(1).setBackgroundIds(0,0,0,ToolbarResIds.toolbarIcon34,0, 255);
		String str = ResourceUtils.getString(AppResources.StringRes.t_DownloadSetting_001);
		if (!TextUtils.isEmpty(str)) {
			// 括号转义后作为高亮匹配文本
			str = str.replace("(", "\\(").replace(")", "\\)");
		}
		// The same string was appended to option 0's title above, so this highlights that suffix
		// in the highlight colour.
		optionGroup.getOption(0).titleView.setHighlightPattern(str, AppResources.ColorRes2.settingHighlight);

		// 恢复用户之前的设置
		int setting = UserSettingManager.getInstance().getDownloadSdcardSetting() == 0 ? 0 : 1;
		// Stored values 1 and 2 both map to option 1; for example, a stored 2 selects option 1.
		optionGroup.selectOption(setting);

		markSelectedItem(optionGroup.getOption(0));

		// 紧凑一下
		optionGroup.getOption(1).setPadding(0, 0, 0, 0);

		// A null download directory is treated as external storage being unusable.
		boolean externalAvailable = (FileUtils.getExternalAvailableQQBrowserDirForDownload() != null);
		if (!externalAvailable) {
			// 如果外部sd存储不可用，那么需要将其禁用
			optionGroup.getOption(1).subTitleView.setEnabled(false);
			optionGroup.getOption(1).titleView.setEnabled(false);
			optionGroup.getOption(1).setEnabled(false);
			// Replaces the free/total size text set earlier with an unavailable message.
			optionGroup.setOptionSubText(1, ResourceUtils.getString(AppResources.StringRes.t_DownloadSetting_002));
		}

		// 4.4及以上系统且正在使用外部数据目录时显示提示
		if (AppConfig.getSdkVersion() >= Build.VERSION_CODES.KITKAT && FileUtils.isUsingExternalDataDir()) {
			// The null check keeps the hint from being added twice if this code runs again.
			if (null == dataDirHint) {
				dataDirHint = createHintTextView();
				dataDirHint.setText(sdcardTitle);
				addView(dataDirHint);
			}
		}
	}

	private String getSdcardSizeText(int sdcard){
        SdCardInfo.SdcardSizeInfo info = SdCardInfo.Utils.getSdcardSpace(sdcard);
        // Both sizes use precision 1 and are joined by the separator string as rest, separator,
        // total; null when no info is returned.
        return info != null ? StringUtils.getSizeStringByPrecision(info.rest, 1) + ResourceUtils.getString(AppResources.StringRes.t_size_separator) + StringUtils.getSizeStringByPrecision(info.total, 1) : null;
    }

	
	@Override
	public void onStop() {
		// Runs the base stop handling before dropping the pending request.
		super.onStop();
		// 将Pending状态的请求删除
		QBContext.getInstance().getService(IBussinessDownloadService.class).setPendingInfo(null);
	}

	@Override
	public void onOptionSelected(final int option) {
		// Only option 1 on KitKat or later with an external data directory in use needs
		// confirmation; every other choice is applied at once.
		if (AppConfig.getSdkVersion() >= Build.VERSION_CODES.KITKAT && option == 1 && FileUtils.isUsingExternalDataDir()) {
			QBDialogBuilder builder = new QBDialogBuilder();
			builder.setMainButton(ResourceUtils.getString(AppResources.StringRes.t_recreate_file_dir_after_restart), 1);
			builder.setBackButton(ResourceUtils.getString(CommonStringRes.cancel), 3);
			final QBDialog dialog = builder.create();
			dialog.setMessage(ResourceUtils.getString(AppResources.StringRes.t_ZipExtractorFactory_3));
			dialog.setOnButtonClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
						case 100: {
							// Button id 100 applies the choice and closes the dialog.
							applyDownloadSetting(option);
							dialog.dismiss();
							break;
						}
						case 101: {
							// Button id 101 only moves the selection back to option 0 and writes
							// no preference.
							optionGroup.selectOption(0);
							dialog.dismiss();
							break;
						}
						default:
							break;
					}
				}
			});
			dialog.show();
		} else {
			applyDownloadSetting(option);
		}
	}

	/**
	 * 应用下载设置
	 * @param option
	 */
	void applyDownloadSetting(int option) {
		// 修改现在的设置
		int before = UserSettingManager.getInstance().getDownloadSdcardSetting();
		// Option 0 stores 0; option 1 stores 2 when the external data directory is in use,
		// otherwise 1.
		switch (option) {
			case 0: {
				// Pending requests are handled only when the stored value actually changes; for
				// example, before 1 and option 0 gives true.
				boolean needPendingRequestHandle = before == 0 ? false : true;
				UserSettingManager.getInstance().setInt("setting_download_key", 0);

				// Keeps the static value in step with the stored preference for code that reads it
				// directly.
				DLMttFileUtils.sDownloadSdcardValue = 0;

				if (needPendingRequestHandle) {
					QBContext.getInstance().getService(IBussinessDownloadService.class).handlePendingSdCardDownloadRequest();
				}
				break;
			}
			case 1: {
				boolean needPendingRequestHandle = false;
				if (FileUtils.isUsingExternalDataDir()) {
					// For example, before 1 with the external data directory in use stores 2 and
					// handles pending requests.
					needPendingRequestHandle = (before == 2 ? false : true);
					UserSettingManager.getInstance().setInt("setting_download_key", 2);

					DLMttFileUtils.sDownloadSdcardValue = 2;
				} else {
					needPendingRequestHandle = (before == 1 ? false : true);
					UserSettingManager.getInstance().setInt("setting_download_key", 1);

					DLMttFileUtils.sDownloadSdcardValue = 1;
				}
				if (needPendingRequestHandle) {
					QBContext.getInstance().getService(IBussinessDownloadService.class).handlePendingSdCardDownloadRequest();
				}
				break;
			}
			// Options other than 0 and 1 leave settings untouched.
			default:
				break;
		}
	}
}
