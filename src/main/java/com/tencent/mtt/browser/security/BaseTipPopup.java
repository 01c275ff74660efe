package com.tencent.mtt.browser.security;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mtt.OnScreenChangeListener;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.quadevo.facechanger.AppResources;

/**
 * A tip bar shown under an anchor (the top of the page): a row holding a message, which a subclass
 * fills with its own views in {@link #buildViews()}.
 */
abstract class BaseTipPopup extends PopupWindow implements OnScreenChangeListener {
    protected final Context context;
    protected int source;
    protected String url;
    protected final LinearLayout rootLayout;
    protected final TextView messageView;

    BaseTipPopup(Context context, int source, String url) {
        super(context);
        this.context = context;
        this.source = source;
        this.url = url;
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);
        messageView = new TextView(context);
        messageView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        setContentView(rootLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        refreshSkin();
    }

    /** Adds the subclass's views to {@link #rootLayout}. */
    protected abstract void buildViews();

    /** Shows the bar under the anchor; false when there is no attached anchor or it already shows. */
    public boolean show(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null || isShowing()) {
            return false;
        }
        showAsDropDown(anchor);
        return true;
    }

    protected void clearTip() {
        messageView.setText("");
    }

    protected void refreshSkin() {
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        messageView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.tipTextColor));
    }
}
