package com.tencent.mtt.base.dialog;

import com.tencent.mtt.QbActivityBase;

/** Collects a {@link ChoiceDialog}'s title, items and listener. */
public class ChoiceDialogBuilder {
    private String title;
    private String[] items = new String[0];
    private OnItemClickListener listener;

    public ChoiceDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ChoiceDialogBuilder setItems(String[] items) {
        this.items = items;
        return this;
    }

    public ChoiceDialogBuilder setListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds on the resumed activity; null when no activity of the app is in front. */
    public ChoiceDialog build() {
        QbActivityBase activity = QbActivityBase.getResumedActivity();
        return activity == null ? null : new ChoiceDialog(activity, title, items, listener);
    }
}
