/*
 * Alert dialog built from plain views: the constructor stacks title image, title, message, a
 * custom-view slot and a button row in a white vertical layout, each text part hidden until given
 * text. The builder calls setTitleImage, showTitle, setMessage and addButton, then sets the click
 * listener and the back button id. Every button click passes through onClick, which calls the
 * listener and then dismisses, and the back key replays a click on the button whose id is
 * backButtonId.
 */
package com.tencent.mtt.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog of plain views: optional title image and title, a message, an optional custom view and
 * a row of buttons. The first button has id 100, the second 101, and so on; a click goes to the
 * button listener and then dismisses the dialog. The back key taps the back button, if there is one.
 */
public class QBDialog extends Dialog implements View.OnClickListener {
    /**
     * Button ids count up from here by slot: 100, 101.
     */
    public static final int FIRST_BUTTON_ID = 100;

    final ImageView titleImage;
    final TextView titleView;
    final TextView messageView;
    final FrameLayout customContainer;
    final LinearLayout buttonRow;
    final List<Button> buttons = new ArrayList<Button>();
    private View.OnClickListener buttonListener;
    /**
     * NO_ID until a builder marks a back button; onBackPressed then finds no view and falls back
     * to the default.
     */
    int backButtonId = View.NO_ID;

    public QBDialog(Context context) {
        super(context);
        // Must precede the setContentView call at the end of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Bottom padding is half the others: 8 dp against 16 dp.
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(Color.WHITE);
        titleImage = new ImageView(context);
        titleImage.setVisibility(View.GONE);
        root.addView(titleImage, new LinearLayout.LayoutParams(-2, -2));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new LinearLayout.LayoutParams(-1, -2));
        customContainer = new FrameLayout(context);
        // Always in the layout; with no child it wraps to zero height.
        root.addView(customContainer, new LinearLayout.LayoutParams(-1, -2));
        buttonRow = new LinearLayout(context);
        // Buttons line up at the end edge, positive first since create adds slot 0 before slot 1.
        buttonRow.setGravity(Gravity.END);
        root.addView(buttonRow, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    static int dp(Context context, int dp) {
        // Rounds dp times screen density: 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    void setTitleImage(Drawable image, boolean fillWidth) {
        titleImage.setImageDrawable(image);
        titleImage.setAdjustViewBounds(true);
        // -1 fills the width, -2 wraps; adjustViewBounds keeps the image's aspect ratio when it is
        // scaled.
        titleImage.setLayoutParams(new LinearLayout.LayoutParams(fillWidth ? -1 : -2, -2));
        titleImage.setVisibility(image == null ? View.GONE : View.VISIBLE);
    }

    void showTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    void addButton(String text, int style, int id) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        // Style 2 is red text, 3 gray; any other style keeps the default colour.
        if (style == 2) {
            button.setTextColor(Color.RED);
        } else if (style == 3) {
            button.setTextColor(Color.GRAY);
        }
        button.setOnClickListener(this);
        // Kept so setButtonTextColor can recolour them; it reaches only buttons added before it is
        // called.
        buttons.add(button);
        buttonRow.addView(button, new LinearLayout.LayoutParams(-2, -2));
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // A null message hides the view; an empty string still shows it.
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    /** {@code centered} puts the text in the middle of the dialog. */
    public void setMessage(String message, boolean centered) {
        setMessage(message);
        messageView.setGravity(centered ? Gravity.CENTER : Gravity.START);
    }

    public void setContentText(String message, boolean centered) {
        setMessage(message, centered);
    }

    /** The message as HTML, in the given colour and pixel size. */
    public void setStyledMessage(String message, int color, int textSizePx) {
        // Called first to show or hide the view by null, then its plain text is replaced by the
        // parsed HTML.
        setMessage(message);
        messageView.setText(Html.fromHtml(message));
        messageView.setTextColor(color);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        buttonListener = listener;
    }

    public void setButtonTextColor(int color) {
        for (Button button : buttons) {
            button.setTextColor(color);
        }
    }

    /** Shows the view below the message, in place of any view set before. */
    public void setCustomView(View view) {
        // Clears the slot first, so only one custom view is held at a time.
        customContainer.removeAllViews();
        customContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCustomContent(View view) {
        setCustomView(view);
    }

    /** In custom content mode the message is hidden and the custom view is the whole content. */
    public void setCustomContentMode(boolean customOnly) {
        if (customOnly) {
            messageView.setVisibility(View.GONE);
        }
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding drops the title image too; showing brings back only the text view, even when no
        // title is set.
        if (!visible) {
            titleImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // performClick runs onClick below, so the listener hears the back button's id and the
        // dialog is dismissed.
        View backButton = findViewById(backButtonId);
        if (backButton != null) {
            backButton.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Listener first, then dismiss: any click closes the dialog, and the listener cannot keep
        // it open.
        if (buttonListener != null) {
            buttonListener.onClick(v);
        }
        dismiss();
    }
}
