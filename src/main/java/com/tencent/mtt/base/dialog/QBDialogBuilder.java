/*
 * Fluent builder: each setter stores one value and returns the builder, and create(Context) copies
 * them onto a fresh dialog from newDialog. Buttons live in two slots, slot 0 for positive, main
 * and first and slot 1 for negative, back and second, so a later call for a slot replaces the
 * earlier one. Resource-id overloads resolve text through the application context, and the
 * no-argument creators build on the resumed activity or return null.
 */
package com.tencent.mtt.base.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.QbActivityBase;

/**
 * Collects a dialog's texts and buttons and builds the {@link QBDialog}. The positive (main,
 * first) button gets id 100 and the negative (back, second) button id 101; addButton fills the
 * next free place. Without a context the dialog is built on the resumed activity. A back button is
 * the negative button that the back key also taps.
 */
public class QBDialogBuilder {
    private String title;
    private Drawable titleImage;
    private boolean titleImageFillWidth;
    private String message;
    /**
     * Slot i becomes button id 100 + i; null text leaves that slot without a button.
     */
    private final String[] buttonTexts = new String[2];
    private final int[] buttonStyles = new int[2];
    private View.OnClickListener buttonListener;
    private boolean cancelable = true;
    private boolean hasBackButton;

    private static String text(int resId) {
        // Resolved when the setter runs, not when the dialog is built.
        return ContextHolder.getAppContext().getString(resId);
    }

    public QBDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public QBDialogBuilder setTitle(int resId) {
        return setTitle(text(resId));
    }

    public QBDialogBuilder setTitle(int resId, int style) {
        return setTitle(text(resId));
    }

    public QBDialogBuilder setTitleText(String title) {
        return setTitle(title);
    }

    public QBDialogBuilder setTitleImage(Drawable image, boolean fillWidth) {
        titleImage = image;
        titleImageFillWidth = fillWidth;
        return this;
    }

    public QBDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public QBDialogBuilder setMessage(int resId) {
        return setMessage(text(resId));
    }

    private QBDialogBuilder button(int index, String text, int style) {
        buttonTexts[index] = text;
        buttonStyles[index] = style;
        return this;
    }

    public QBDialogBuilder setPositiveButton(String text, int style) {
        return button(0, text, style);
    }

    public QBDialogBuilder setPositiveButton(int resId, int style) {
        return button(0, text(resId), style);
    }

    public QBDialogBuilder setPositiveButton(int resId) {
        // Positive default style 1, which QBDialog leaves in the default colour.
        return button(0, text(resId), 1);
    }

    public QBDialogBuilder setPositiveButtonText(int resId) {
        return setPositiveButton(resId);
    }

    public QBDialogBuilder setMainButton(String text, int style) {
        return setPositiveButton(text, style);
    }

    public QBDialogBuilder setFirstButton(String text, int style) {
        return setPositiveButton(text, style);
    }

    public QBDialogBuilder setNegativeButton(String text, int style) {
        return button(1, text, style);
    }

    public QBDialogBuilder setNegativeButton(int resId, int style) {
        return button(1, text(resId), style);
    }

    public QBDialogBuilder setNegativeButton(int resId) {
        // Negative default style 3 draws the button gray.
        return button(1, text(resId), 3);
    }

    public QBDialogBuilder setNegativeButtonText(int resId) {
        return setNegativeButton(resId);
    }

    public QBDialogBuilder setBackButton(String text, int style) {
        // Also tells create to make id 101 the button the back key presses.
        hasBackButton = true;
        return setNegativeButton(text, style);
    }

    public QBDialogBuilder setSecondButton(String text, int style) {
        return setNegativeButton(text, style);
    }

    public QBDialogBuilder addButton(String text, int style) {
        // First free slot is 0 while the positive text is null, otherwise 1: addButton A, B, C
        // leaves A as id 100 and C as id 101, with B overwritten.
        return button(buttonTexts[0] == null ? 0 : 1, text, style);
    }

    public QBDialogBuilder addButton(int resId, int style) {
        return addButton(text(resId), style);
    }

    public QBDialogBuilder setOnButtonClickListener(View.OnClickListener listener) {
        buttonListener = listener;
        return this;
    }

    public QBDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** The dialog that create fills; builders of QBDialog subclasses return theirs. */
    QBDialog newDialog(Context context) {
        // Overridden by subclass builders so create fills their dialog type; the cast in their
        // build relies on this.
        return new QBDialog(context);
    }

    public QBDialog create(Context context) {
        QBDialog dialog = newDialog(context);
        dialog.setTitleImage(titleImage, titleImageFillWidth);
        dialog.showTitle(title);
        dialog.setMessage(message);
        // Slots are added in order, and an empty slot keeps its number: a lone negative button
        // still gets id 101.
        for (int i = 0; i < buttonTexts.length; i++) {
            if (buttonTexts[i] != null) {
                dialog.addButton(buttonTexts[i], buttonStyles[i], QBDialog.FIRST_BUTTON_ID + i);
            }
        }
        dialog.setOnButtonClickListener(buttonListener);
        dialog.setCancelable(cancelable);
        if (hasBackButton) {
            // Set even when slot 1 has no text; back then finds no button and does its default.
            dialog.backButtonId = QBDialog.FIRST_BUTTON_ID + 1;
        }
        return dialog;
    }

    /** Builds on the resumed activity; null when no activity of the app is in front. */
    public QBDialog create() {
        QbActivityBase activity = QbActivityBase.getResumedActivity();
        // Callers must check for null: nothing is built while no app activity is resumed.
        return activity == null ? null : create(activity);
    }

    public QBDialog createFor(Context context) {
        return create(context);
    }

    public QBDialog build() {
        return create();
    }

    public QBDialog createCustomDialog() {
        return create();
    }
}
