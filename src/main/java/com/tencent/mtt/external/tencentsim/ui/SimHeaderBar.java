/*
 * Builds a one-row title bar sized by the input row height: a square back button whose side equals
 * the bar height, then a single-line title that fills the rest of the width. A tap on back walks
 * the view's context through ContextWrapper layers until it reaches an Activity and calls its
 * onBackPressed; when no Activity is found, the tap does nothing.
 */
package com.tencent.mtt.external.tencentsim.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quadevo.facechanger.R;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;

/** The SIM pages' title bar: a back button and the title. Back leaves the page as the system back does. */
public class SimHeaderBar extends QBLinearLayout implements View.OnClickListener {
    final QBImageView backView;
    final QBTextView titleView;

    public SimHeaderBar(Context context, String title) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int height = ResourceUtils.getDimensionPixelSize(R.dimen.input_row_height);
        // Width fills the parent, and the height set here is reused for the back button so that it
        // stays square.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        setBackgroundNormalIds(QBViewResourceManager.NONE, R.color.page_background);

        backView = new QBImageView(context);
        backView.setImageNormalIds(R.drawable.backIcon, 0);
        backView.setScaleType(QBImageView.ScaleType.CENTER);
        backView.setContentDescription("back");
        backView.setOnClickListener(this);
        addView(backView, new LinearLayout.LayoutParams(height, height));

        titleView = new QBTextView(context);
        titleView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.bar_title_text_size));
        titleView.setTextColorNormalIds(R.color.text_primary);
        titleView.setSingleLine(true);
        titleView.setText(title);
        // Width 0 with weight 1 makes the title take all the width left after the back button.
        addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onClick(View view) {
        Context context = getContext();
        // A view's context is often a wrapper, such as a themed context, around the Activity, so a
        // direct cast would fail; unwrapping stops at the first Activity or at a context that is
        // not a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}
