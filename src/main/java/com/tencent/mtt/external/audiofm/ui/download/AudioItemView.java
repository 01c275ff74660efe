/*
 * A vertical two-line row: a name in title text size, cut with an ellipsis at the end, over a
 * detail line in subtitle size. bind reads an ItemData and picks what the detail line shows.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audiofm.ui.widget.ListItem;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import app.regions.ToolbarResIds;

/** One row of a "mine" tab section: the item's name over its size and its progress (or status). */
public class AudioItemView extends QBLinearLayout {
    public interface ItemData extends ListItem {
        String getSizeText();

        String getProgressText();

        String getStatus();

        int getProgress();
    }

    final QBTextView nameView;
    final QBTextView detailView;

    public AudioItemView(Context context, int paddingLeft, int paddingRight) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Only the left and right padding come from the caller; top and bottom padding stay 0.
        setPadding(paddingLeft, 0, paddingRight, 0);
        nameView = new QBTextView(context);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextColorId(ToolbarResIds.textPrimary);
        nameView.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.titleTextSize));
        addView(nameView);
        detailView = new QBTextView(context);
        detailView.setSingleLine(true);
        detailView.setTextColorId(ToolbarResIds.textSecondary);
        detailView.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.subtitleTextSize));
        addView(detailView);
    }

    /** Shows the item: its status while it has one, else its size and progress text. */
    public void bind(ItemData data) {
        nameView.setText(data.getName());
        String status = data.getStatus();
        // A non-empty status wins over size and progress; null and "" both count as having no
        // status.
        if (!TextUtils.isEmpty(status)) {
            detailView.setText(status);
            return;
        }
        String size = data.getSizeText();
        String progress = data.getProgressText();
        // There are three cases. With no progress, the size is shown ("" when it is null). With
        // progress but no size, only the progress is shown. With both, the size, two spaces and
        // the progress are shown, for example "3.2M  45%".
        detailView.setText(TextUtils.isEmpty(progress) ? (size == null ? "" : size)
                : TextUtils.isEmpty(size) ? progress : size + "  " + progress);
    }
}
