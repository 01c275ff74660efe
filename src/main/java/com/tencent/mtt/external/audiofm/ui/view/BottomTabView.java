/*
 * Extends the library tab view with setters that pass through to its inherited title and indicator
 * views, and adds a loading mark that is appended to the tab on first use. The pressed-only icon
 * and the loading mark are independent, so a tab can show both at once.
 */
package com.tencent.mtt.external.audiofm.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBLoadingView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTabView;

/** A tab of the FM home: its title, an icon shown while the tab is pressed, and a loading mark. */
public class BottomTabView extends QBTabView {
    private QBLoadingView loadingView;

    public BottomTabView(Context context, int style, boolean memoryCacheable) {
        super(context, style, memoryCacheable);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleSize(int px) {
        titleView.setTextSizePx(px);
    }

    public void setTitleColorIds(int normalColorId, int pressedColorId) {
        titleView.setTextColorIds(normalColorId, pressedColorId);
    }

    /** The icon beside the title while the tab is pressed (null for none). */
    public void setPressIcon(Drawable icon) {
        if (icon == null) {
            indicatorView.setImageDrawable(null);
            return;
        }
        // The drawable has only a pressed state, so in any other state it matches nothing and the
        // indicator shows no image until the tab is pressed.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { android.R.attr.state_pressed }, icon);
        indicatorView.setImageDrawable(states);
    }

    public void setLoading(boolean loading) {
        // The loading view is made only on the first call that asks to show it, 12 dp square, and
        // then kept; a call with false before that changes nothing.
        if (loading && loadingView == null) {
            loadingView = new QBLoadingView(getContext());
            int size = ResourceUtils.dip2px(12);
            addView(loadingView, new LinearLayout.LayoutParams(size, size));
        }
        // Later calls reuse the same view and only toggle its visibility and start or stop it, so
        // repeated calls never add a second mark.
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
            if (loading) {
                loadingView.startLoading();
            } else {
                loadingView.stopLoading();
            }
        }
    }
}
