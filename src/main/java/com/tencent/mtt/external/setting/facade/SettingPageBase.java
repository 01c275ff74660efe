package com.tencent.mtt.external.setting.facade;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.browser.setting.view.SettingItemStyles;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/**
 * A page of the settings window ("function/setting"): its rows stacked from the top. The window
 * calls onResume when it comes to front (and refreshOnResume when the app comes back), onPause
 * when it leaves the front and onStop when it closes.
 */
public class SettingPageBase extends QBLinearLayout {
    /** The time of the last accepted click, for dropping repeated clicks. */
    protected long lastClickTime;
    protected final int itemSpacing;
    protected final int groupTopMargin;
    protected final int itemTopMargin;
    protected final int itemBottomMargin;
    protected final SettingItemStyles itemStyle = SettingItemStyles.getDefault();
    protected final SettingItemStyles defaultItemStyle = itemStyle;

    public SettingPageBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        itemSpacing = dp(12);
        groupTopMargin = dp(12);
        itemTopMargin = dp(12);
        itemBottomMargin = dp(12);
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** A new vertical row (not yet added) whose top margin is topMargin. */
    protected QBLinearLayout addRow(int topMargin) {
        QBLinearLayout row = new QBLinearLayout(getContext());
        row.setOrientation(VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        row.setLayoutParams(lp);
        return row;
    }

    /** A small grey explanation under a row (not yet added). */
    protected QBTextView createHintTextView() {
        QBTextView hint = new QBTextView(getContext());
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hint.setTextColor(0xff888888);
        hint.setPadding(dp(16), dp(6), dp(16), dp(6));
        return hint;
    }

    /**
     * Marks the row of the default option (the choice while none is saved) as activated; the chosen row is the
     * selected one, which its option group marks.
     */
    protected void markSelectedItem(View item) {
        item.setActivated(true);
    }

    /** Opens the settings page of this number (showSecondView) in a new settings window. */
    protected void openSubPage(int page, Bundle args) {
        Bundle extras = args != null ? new Bundle(args) : new Bundle();
        extras.putInt("ViewID", 1);
        extras.putInt("showSecondView", page);
        FunctionWindowManager.getInstance().openWindow(new UrlRequest("function/setting").setExtras(extras));
    }

    public void onResume() {
    }

    /** The app came back to front with this page showing (for example from the system settings). */
    public void refreshOnResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
