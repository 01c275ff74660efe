package com.tencent.mtt.operation;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.mtt.operation.facade.InfoItem;
import com.tencent.mtt.operation.facade.InfoSection;
import com.tencent.mtt.operation.log.LogEntry;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * One page of the operations panel: a collapsible block per item of its section, headed by the
 * item's name and the status of its latest entry, with one line per entry. A section without
 * items shows its text.
 */
class PageView extends ScrollView {
    private final QBLinearLayout content;
    private InfoSection section;

    PageView(Context context) {
        super(context);
        content = new QBLinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(-1, -2));
    }

    void showSection(InfoSection section) {
        this.section = section;
        content.removeAllViews();
        List<InfoItem> items = section.getItems();
        if (items == null || items.isEmpty()) {
            CollapsibleSectionView view = new CollapsibleSectionView(getContext());
            view.setTitle(section.title, -999);
            view.addTextLine(section.getText());
            content.addView(view, new LinearLayout.LayoutParams(-1, -2));
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        for (InfoItem item : items) {
            CollapsibleSectionView view = new CollapsibleSectionView(getContext());
            int status = item.entries == null || item.entries.isEmpty() ? -999
                    : item.entries.get(item.entries.size() - 1).status;
            view.setTitle(item.name, status);
            if (item.entries != null) {
                for (LogEntry entry : item.entries) {
                    view.addTextLine("[" + format.format(new Date(entry.time)) + "] " + entry.owner + "\r\n"
                            + entry.message + "\r\n" + entry.detail);
                }
            }
            content.addView(view, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    /** The text of the shown section, which is what sharing sends; "" before one is shown. */
    String getContentText() {
        return section == null ? "" : section.getText();
    }
}
