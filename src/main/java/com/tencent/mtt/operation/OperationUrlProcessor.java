package com.tencent.mtt.operation;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.common.http.Apn;
import com.tencent.common.manifest.AppManifest;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.QbActivityBase;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.base.ui.base.MttEditTextViewNew;
import com.tencent.mtt.browser.share.facade.IShare;
import com.tencent.mtt.businesscenter.facade.IConfigService;
import com.tencent.mtt.businesscenter.facade.IUrlDispatherExtension;
import com.tencent.mtt.operation.facade.IOperationInfoExtension;
import com.tencent.mtt.operation.facade.InfoItem;
import com.tencent.mtt.operation.facade.InfoSection;
import com.tencent.mtt.operation.log.LogEntry;
import com.tencent.mtt.operation.log.LogStore;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.viewpager.QBPageTab;
import com.tencent.mtt.uifw2.base.ui.viewpager.QBTabHost;
import com.tencent.mtt.uifw2.base.ui.widget.IconTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;

import com.quadevo.facechanger.AppResources;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@ExtensionImpl(extension = IUrlDispatherExtension.class, createMethod = CreateMethod.NEW, filters = "qb://info*")
public class OperationUrlProcessor implements IUrlDispatherExtension {

    QBLinearLayout container;
    OperationPagerAdapter pagerAdapter;
    /**
     * This format is shared for share-file names; its pattern contains no slashes or colons, so
     * the timestamp can sit inside a file name.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

    /**
     * In showLogPanel this directory only decides whether sharing goes ahead; the log file itself
     * is created under getQQBrowserDir.
     */
    static File getDebugInfoDir() {
        return FileUtils.createDir(FileUtils.getDataDir(), "debuginfo");
    }

    /**
     * Each later check overrides the one before, so the order of precedence is 4G, 3G, 2G, then
     * WiFi, with the fallback label when none match. Example: if both WiFi and 4G report true, the
     * result is 4G.
     */
    static String getNetworkType() {
        String s = Apn.isWifiMode(true) ? "WiFi" : "不能获取";
        s = Apn.is2GMode(true) ? "2G" : s;
        s = Apn.is3GMode(true) ? "3G" : s;
        s = Apn.is4GMode(true) ? "4G" : s;
        return s;
    }

    /**
     * Falls back to default_user when no account service is registered.
     */
    public static String getUserName() {
        IAccountService service = QBContext.getInstance().getService(IAccountService.class);
        if (service != null) {
            return service.getUserName();
        }
        return "default_user";
    }

    @Override
    public boolean handleUrl(String url, boolean fromWindow, Bundle bundle) {
        boolean ret = false;
        // TextUtils.isEmpty also covers null, so equals is never called on a null url.
        if (!TextUtils.isEmpty(url) && url.equals("qb://info")) {
            showPasswordDialog();
            ret = true;
        }
        return ret;
    }

    public void showPasswordDialog() {

        // The dialog itself is not kept in a field; only its container is, so showLogPanel can
        // refill the same dialog.
        QbActivityBase activity = FunctionWindowManager.getInstance().getCurrentActivity();
        OperationDialog dialog = new OperationDialog(activity);
        container = new QBLinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        dialog.setContentView(container, lp);

        QBTextView hint = new QBTextView(activity);
        hint.setText("请输入密码");
        hint.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon101);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        hint.setLayoutParams(lp2);
        container.addView(hint);

        // Overriding shouldAutoShowInputMethod keeps the keyboard down when the dialog opens; the
        // click listener below raises it on tap.
        final MttEditTextViewNew editText = new MttEditTextViewNew(activity) {
            @Override
            public boolean shouldAutoShowInputMethod() {
                return false;
            }
        };
        lp2 = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon101), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon31));
        lp2.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        editText.setLayoutParams(lp2);
        container.addView(editText);
        // Only left padding is set, which insets the typed text from the field's left edge.
        editText.setPadding(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.editTextPaddingLeft), 0, 0, 0);
        editText.setHintText("密码");
        editText.setTextColor(ResourceUtils.getColor(ToolbarResIds.toolbarIcon03));
        editText.setTextSizeValue(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon17));
        editText.setBackgroundColor(ResourceUtils.getColor(ToolbarResIds.toolbarIcon04));
        editText.setHintTextColor(ResourceUtils.getColor(AppResources.ColorRes2.editTextHintColor));
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.showInputMethod();
            }
        });

        IconTextView view = new IconTextView(activity, 7);
        view.setText("OK");
        view.setGravity(Gravity.CENTER);
        lp2 = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon101), ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon31));
        lp2.topMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon21);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(lp2);
        container.addView(view);
        // A wrong code shows a toast and leaves the dialog open for another try. A right code
        // turns the same dialog into the log panel.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the debug panel opens only for the fixed access code
                if ("0925".equals(editText.getInputText().toString())) {
                    showLogPanel();
                } else {
                    MttToaster.show("答案不正确，重新输入", Toast.LENGTH_SHORT);
                }
            }
        });
        dialog.show();
    }

    /**
     * Renders one LogStore group as text. Each name gets a header line of the form --==name==--.
     * Each entry then gets a $$$$ line with a status tag, the time as yyyy/MM/dd HH:mm:ss, the
     * owner, the message and the detail. The order of names follows HashMap iteration, which is
     * unspecified.
     */
    public String buildLogText(HashMap<String, ArrayList<LogEntry>> entries) {
        StringBuilder sb = new StringBuilder();
        // This local format uses a display pattern and is separate from the static file-name
        // format.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // One Date object is reused for every entry through setTime.
        Date date = new Date();
        Set<Map.Entry<String, ArrayList<LogEntry>>> entrySet = entries.entrySet();
        for (Map.Entry<String, ArrayList<LogEntry>> entry : entrySet) {
            String key = entry.getKey();
            ArrayList<LogEntry> logList = entry.getValue();
            sb.append("--==");
            sb.append(key);
            sb.append("==--");
            sb.append("\r\n");
            for (LogEntry item : logList) {
                sb.append("\r\n$$$$");
                // Statuses 1 and 2 print the same tag. Any other status prints no tag, so the
                // entry goes straight to the time.
                switch (item.status) {
                    case -1:
                        sb.append("[失败！！]" );
                        break;
                    case 0:
                        sb.append("[警告！]" );
                        break;
                    case 1:
                        sb.append("[成功]" );
                        break;
                    case 2:
                        sb.append("[成功]" );
                        break;
                    default:
                        break;
                }
                date.setTime(item.time);
                sb.append("\r\n[");
                sb.append(dateFormat.format(date));
                sb.append("]");
                sb.append("    [负责人：");
                sb.append(item.owner);
                sb.append("]\r\n");
                sb.append("    [");
                sb.append(item.message);
                sb.append("]\r\n");
                sb.append("    [详细信息：");
                sb.append(item.detail);
                sb.append("]");
            }
        }
        return sb.toString();
    }

    /**
     * Needs the container set up by showPasswordDialog. Everything added to it earlier, including
     * the code prompt, is removed first.
     */
    void showLogPanel() {
        container.removeAllViews();

        final Context context = FunctionWindowManager.getInstance().getCurrentActivity();

        QBRelativeLayout title = new QBRelativeLayout(context);
        title.setBackgroundColor(ResourceUtils.getColor(ToolbarResIds.toolbarIcon18));
        container.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon49)));

        QBTextView logTitle = new QBTextView(context);
        logTitle.setTextColorNormalIds(ToolbarResIds.toolbarIcon01);
        logTitle.setFontSize(ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon154));
        logTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        logTitle.setText("运营调试工具");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.addView(logTitle, layoutParams);

        // This text is built once and shown in the common-info section. The share handler captures
        // the same builder and puts its text at the start of the shared file.
        final StringBuilder info = new StringBuilder();
        info.append("网络类型:" + getNetworkType() + "\r\n");
        info.append("用户名:" + getUserName() + "\r\n");
        info.append("GUID:" + com.tencent.mtt.base.wup.GuidManager.getInstance().getGuid() + "\r\n");
        info.append("QUA2_V3:" + QBContext.getInstance().getService(IConfigService.class).getQUA2_V3() + "\r\n");

        QBTextView shareButton = new QBTextView(context);
        shareButton.setTextColorNormalIds(ToolbarResIds.toolbarIcon06);
        shareButton.setFontSize(ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon154));
        shareButton.setGravity(Gravity.CENTER_VERTICAL);
        shareButton.setText("分享日志");
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon158);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        title.addView(shareButton, layoutParams);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null debug directory stops the share before any file is written.
                File file = getDebugInfoDir();
                if (file == null) {
                    return;
                }
                Date curDate = new Date(System.currentTimeMillis());
                String str = dateFormat.format(curDate);
                // pagerAdapter is assigned further down this method; a click can only arrive after
                // showLogPanel returns, by which point it has been set.
                if (pagerAdapter != null) {
                    String name = pagerAdapter.getSelectedTabTitle();
                    // The file name is built from the selected tab's title and the time. For
                    // example: qb_<title>_log_<yyyy-MM-dd_HH-mm-ss>.txt.
                    file = new File(FileUtils.getQQBrowserDir(), "qb_" + name + "_log_" + str + ".txt");
                    // Two shares within the same second get the same name and reuse the file. If
                    // createNewFile returns false or throws, the share ends, with a toast only for
                    // the exception.
                    if (!file.exists()) {
                        try {
                            if (!file.createNewFile()) {
                                return;
                            }
                        } catch (IOException ignored) {
                            MttToaster.show("日志文件创建失败", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    try {
                        // The file holds the common info followed by the selected page's text,
                        // written as UTF-8. Sharing runs only when the save reports success, and
                        // an encoding error is dropped without a message.
                        if (FileUtils.saveStringToFile(file, info.toString() + pagerAdapter.getSelectedPageText(), "UTF-8")) {
                            QBContext.getInstance().getService(IShare.class).sendFilesUsingLocalApps(context,
                                    new String[]{file.getAbsolutePath()}, null);

                        }
                    } catch (UnsupportedEncodingException ignored) {
                    }
                }
            }
        });

        // -999 matches no case in setTitle, so this section gets no status icon.
        CollapsibleSectionView section = new CollapsibleSectionView(context);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(section, lp2);
        section.setTitle("公共信息", -999);
        section.addTextLine(info.toString());

        List<InfoSection> items = new ArrayList<>();

        // Extension sections keep the order in which the extensions are returned, and they all
        // come before the log tabs.
        IOperationInfoExtension[] extensions = AppManifest.getInstance().queryExtensions(IOperationInfoExtension.class);
        for (IOperationInfoExtension ex : extensions) {
            List<InfoSection> sections = ex.getInfoSections();
            items.addAll(sections);
        }

        // Outer keys become tab titles; each inner map holds named lists of entries for that tab.
        final HashMap<String, HashMap<String, ArrayList<LogEntry>>> logEntries = LogStore.getLogs();
        if (logEntries.size() > 0) {
            Set<String> keys = logEntries.keySet();
            for (String key : keys) {
                final HashMap<String, ArrayList<LogEntry>> entries = logEntries.get(key);
                // getText and getItems read the captured map on each call rather than building
                // their result once here.
                InfoSection logSection = new InfoSection() {
                    @Override
                    public String getText() {
                        return buildLogText(entries);
                    }
                    @Override
                    public List<InfoItem> getItems() {
                        // Each inner key becomes one InfoItem holding that name's entry list; this
                        // local list shadows the outer items.
                        List<InfoItem> items = new ArrayList<>();
                        Set<String> names = entries.keySet();
                        for (String name : names) {
                            InfoItem item = new InfoItem();
                            item.name = name;
                            item.entries = entries.get(name);
                            items.add(item);
                        }
                        return items;
                    }
                };
                // Log tabs are given type 1 and are titled by their LogStore key.
                logSection.type = 1;
                logSection.title = key;
                items.add(logSection);
            }
        }
        QBTabHost pager = new QBTabHost(context);
        // The adapter also serves as the tab listener. Selecting a tab therefore fills its page
        // and updates the position that the share handler reads through the pagerAdapter field.
        pagerAdapter = new OperationPagerAdapter(context, items);
        pager.setAdapter(pagerAdapter);
        pager.setTabPageListener(pagerAdapter);
        pager.setTabEnabled(true);
        pager.setTabScrollBarEnabled(false);
        pager.setTabHeight(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon37));
        pager.setTabMargin(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon02));
        pager.setBackgroundNormalIds(QBViewResourceManager.NONE, AppResources.ColorRes2.pagerBackgroundColor);
        QBPageTab tab = pager.getTab();
        tab.setBackgroundNormalIds(QBViewResourceManager.NONE, ToolbarResIds.toolbarIcon18);
        // Clipping is turned off on the tab strip and its container so that tab children can draw
        // past their bounds.
        tab.setClipChildren(false);
        tab.setClipToPadding(false);
        tab.getTabContainer().setClipChildren(false);
        tab.getTabContainer().setClipToPadding(false);
        tab.setTabScrollEnabled(true);
        tab.requestLayout();
        // A MATCH_PARENT height fills the space the title bar and common-info section leave in the
        // vertical container.
        pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.addView(pager);
    }
}
