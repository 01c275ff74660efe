/*
 * Shows one translated text block as two stacked lines, the source text above its translation,
 * each capped at two lines that end in an ellipsis. ResultAdapter creates the view and calls bind,
 * which fills both lines from a TextBlock. Long-pressing either line copies that line's text to
 * the clipboard through the IClipboardManager service and shows a short toast.
 */
package com.tencent.mtt.external.explorerone.camera.result.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.browser.inputmethod.facade.IClipboardManager;
import com.tencent.mtt.external.explorerone.camera.data.ResultItem;
import com.tencent.mtt.external.explorerone.camera.data.TextBlock;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import com.quadevo.facechanger.AppResources;

public class BilingualItemView extends QBFrameLayout implements ItemBinder {
    private int sourceColor = AppResources.ColorRes2.result_source_text;
    private int translationColor = AppResources.ColorRes2.result_translation_text;
    QBTextView sourceText;
    QBTextView translationText;
    public BilingualItemView(Context context) {
        super(context);
        initViews();
    }
    private void initViews(){
        QBLinearLayout container = new QBLinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        // Wrapping content on both axes keeps the column only as wide as its longer line.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        addView(container, params);

        sourceText = new QBTextView(this.getContext());
        // At most two lines are shown, and the end of longer text is replaced by an ellipsis.
        sourceText.setMaxLines(2);
        sourceText.setEllipsize(TextUtils.TruncateAt.END);
        sourceText.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.result_source_text_size));
        sourceText.setTextColorIds(sourceColor, AppResources.ColorRes2.result_text_secondary);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sourceText.setGravity(Gravity.LEFT);
        sourceText.setLayoutParams(params2);
        sourceText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                QBContext.getInstance().getService(IClipboardManager.class).copyText(sourceText.getText().toString());
                MttToaster.show(ResourceUtils.getString(AppResources.StringRes.copied_to_clipboard),
                        Toast.LENGTH_SHORT);

                // Returning false leaves the long press unconsumed after the copy and toast.
                return false;
            }
        });
        container.addView(sourceText);

        translationText = new QBTextView(this.getContext());
        translationText.setMaxLines(2);
        translationText.setEllipsize(TextUtils.TruncateAt.END);
        translationText.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.result_translation_text_size));
        translationText.setTextColorIds(translationColor, AppResources.ColorRes2.result_text_secondary);

        // Matching the parent width lets the translation span the column, which is as wide as its
        // widest child.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        translationText.setGravity(Gravity.LEFT);
        translationText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                QBContext.getInstance().getService(IClipboardManager.class).copyText(translationText.getText().toString());
                MttToaster.show(ResourceUtils.getString(AppResources.StringRes.copied_to_clipboard),
                        Toast.LENGTH_SHORT);

                return false;
            }
        });
        params3.gravity = Gravity.LEFT;
        // The top margin is the only gap between the source and translation lines.
        params3.topMargin = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.result_translation_margin_top);
        translationText.setLayoutParams(params3);
        container.addView(translationText);
    }
    @Override
    public void bind(ResultItem item, int index) {
        // A null item, a negative index or an item that is not a TextBlock changes nothing, so a
        // reused view keeps the text it showed before.
        if (item != null && index >= 0) {
            if (item instanceof TextBlock){
                TextBlock block = (TextBlock) item;

                sourceText.setText(block.sourceText);
                translationText.setText(block.translatedText);
            }
        }
    }
}
