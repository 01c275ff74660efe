/*
 * Builds a tip row with an icon and text that inserts itself as the first child of a given
 * LinearLayout, then creates a ShortcutButton appended as the last child of the same parent. bind
 * shows both views, with hint text, only when a current browser page exists, a hint is given and
 * the page reports preIsHideHomePage. Clicks go to the current page's business proxy, or to
 * FunctionWindowManager when no page is current.
 */
package com.tencent.mtt.browser.bra.searchbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.window.BrowserPage2;
import com.tencent.mtt.browser.window.BrowserWindowManager;
import com.tencent.mtt.browser.window.HintManager;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageTextView;
import com.quadevo.facechanger.AppResources;

public class HomeTipBar extends QBImageTextView
        implements View.OnClickListener {
    private ShortcutButton shortcutButton;

    public HomeTipBar(Context context, LinearLayout parent) {
        super(context, 1);

        setUseMaskForNightMode(true);

        setImageIds(AppResources.DrawableRes2.homeTipIcon, AppResources.ColorRes2.iconNormalTint, 0, AppResources.ColorRes2.tipPressedTint);
        setTextColorIds(AppResources.ColorRes2.inputTextColor, AppResources.ColorRes2.tipPressedTint);
        setTextSizePx(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.homeTipTextSize));
        setId(10);
        setFocusable(true);

        // attach runs before the ShortcutButton is created, so the tip bar takes index 0 and the
        // button is appended after it.
        attach(parent);

        this.shortcutButton = new ShortcutButton(context, parent);
    }

    private void attach(LinearLayout parent) {
        setOnClickListener(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.mediumSize);
        layoutParams.rightMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.shortcutMargin);
        layoutParams.weight = 0f;
        setLayoutParams(layoutParams);
        // Index 0 places the tip ahead of any children the parent already holds.
        parent.addView(this, 0);
    }

    public void bind(HintManager.HintInfo hintInfo) {
        BrowserPage2 page = BrowserWindowManager.getInstance().getCurrentPage();

        // With no current page, bind returns without touching visibility, so both views keep their
        // previous state.
        if (page != null) {
            if ((hintInfo != null) && (page.preIsHideHomePage())) {
                setVisibility(View.VISIBLE);
                this.shortcutButton.setVisibility(View.VISIBLE);

                // A null or empty hint text falls back to the default string resource.
                if (TextUtils.isEmpty(hintInfo.text))
                    setText(ResourceUtils.getString(AppResources.StringRes.homeTipDefaultText));
                else
                    setText(hintInfo.text);
            } else {
                setVisibility(View.GONE);
                this.shortcutButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        BrowserPage2 page = BrowserWindowManager.getInstance().getCurrentPage();

        if (page != null) {
            page.getBussinessProxy().onHomeTipClick();
        } else
            FunctionWindowManager.onHomeTipClick();
    }
}
