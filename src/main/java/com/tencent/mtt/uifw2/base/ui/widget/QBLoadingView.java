package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;

/**
 * A spinner with a text. Constructor bytes: the spinner size (1 small 16dp, 2 medium 24dp, 3 large 32dp),
 * where the text goes (1 right of the spinner, otherwise under it) and the colour style (1 white on dark,
 * otherwise the default). A progress above 0 is shown after the text as a percentage.
 */
public class QBLoadingView extends QBLinearLayout
{
    /** Side of the medium spinner (24dp), in pixels. */
    public static final int SIZE = Math.round(24 * Resources.getSystem().getDisplayMetrics().density);

    private final ProgressBar spinner;
    private final QBTextView textView;
    private CharSequence text = "";
    private int progress;

    public QBLoadingView(Context context)
    {
        this(context, (byte) 2, (byte) 3, (byte) 0);
    }

    /** A medium spinner in the colour. */
    public QBLoadingView(Context context, int color)
    {
        this(context);
        setSpinnerColor(color);
    }

    public QBLoadingView(Context context, byte size, byte textPosition, byte colorStyle)
    {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(textPosition == 1 ? HORIZONTAL : VERTICAL);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8 + 8 * Math.max(1, Math.min(3, size)),
                getResources().getDisplayMetrics()));
        addView(spinner, new LayoutParams(px, px));
        textView = new QBTextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(GONE);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int gap = px / 3;
        if (textPosition == 1)
            textParams.leftMargin = gap;
        else
            textParams.topMargin = gap;
        addView(textView, textParams);
        if (colorStyle == 1)
        {
            setSpinnerColor(Color.WHITE);
            setLoadingTextColor(Color.WHITE);
        }
    }

    public void setText(CharSequence text)
    {
        this.text = text == null ? "" : text;
        showText();
    }

    /** The progress in percent; 0 or less shows the text alone. */
    public void setProgress(int progress)
    {
        this.progress = progress;
        showText();
    }

    private void showText()
    {
        CharSequence shown = progress > 0 ? text + (text.length() > 0 ? " " : "") + Math.min(progress, 100) + "%" : text;
        textView.setText(shown);
        textView.setVisibility(shown.length() > 0 ? VISIBLE : GONE);
    }

    public void setSpinnerColor(int color)
    {
        spinner.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setLoadingTextColor(int color)
    {
        textView.setTextColor(color);
    }

    public void setLoadingTextSize(int px)
    {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setScale(float scale)
    {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void startLoading()
    {
        setVisibility(VISIBLE);
        spinner.setVisibility(VISIBLE);
    }

    public void stopLoading()
    {
        spinner.setVisibility(GONE);
        setVisibility(GONE);
    }
}
