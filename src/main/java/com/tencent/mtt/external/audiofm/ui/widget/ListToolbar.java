/*
 * Lays out a bar at the FM top bar's height with a single-line title pinned left and one text
 * button pinned right. The button stays hidden until setButton gives it text and a click listener.
 * The title uses the secondary text colour and the button the primary one, and both sit 16 dp in
 * from their edges.
 */
package com.tencent.mtt.external.audiofm.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.regions.ToolbarResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/** The bar under an FM list: a title on the left and one text button on the right (the lists' edit button). */
public class ListToolbar extends QBFrameLayout {
    private final QBTextView titleView;
    private final QBTextView button;

    public ListToolbar(Context context) {
        super(context);
        // 16 dp serves as the title's left margin and as the button's left and right padding.
        int side = ResourceUtils.dip2px(16);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AudioBarDimens.BAR_HEIGHT));

        titleView = new QBTextView(context);
        titleView.setSingleLine(true);
        titleView.setTextColorNormalIds(ToolbarResIds.textSecondary);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        lp.leftMargin = side;
        addView(titleView, lp);

        button = new QBTextView(context);
        button.setSingleLine(true);
        button.setTextColorNormalIds(ToolbarResIds.textPrimary);
        button.setGravity(Gravity.CENTER);
        button.setPadding(side, 0, side, 0);
        // Hidden until setButton, so a list that offers no edit action shows only its title.
        button.setVisibility(GONE);
        // Full bar height with wrapped width, so the tap area spans the bar vertically and reaches
        // 16 dp past the text on each side.
        addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Shows the button with this text; a tap goes to listener. */
    public void setButton(String text, View.OnClickListener listener) {
        // Nothing here hides the button again; a later call only replaces its text and listener.
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }
}
