package com.tencent.mtt.base.functionwindow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevo.facechanger.AppResources;

/**
 * The frame of one function window in the host activity: a title bar (back button and the title
 * the window sets) over the window's content view. It hands the window the extras of the URL
 * request that opened it.
 */
public class FunctionWindowHost extends LinearLayout implements FunctionWindowController {
    private final Bundle arguments;
    private final LinearLayout titleBar;
    private final TextView titleView;
    private final FrameLayout content;
    FunctionWindow window;
    /** The request code of the URL request that opened the window; -1 for none. */
    int requestCode = -1;
    int resultCode;
    Intent resultData;

    public FunctionWindowHost(Context context, Bundle arguments) {
        super(context);
        this.arguments = arguments;
        setOrientation(VERTICAL);
        setClickable(true);
        setBackgroundColor(0xfff4f4f4);
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

        titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(context);
        back.setImageResource(AppResources.DrawableRes2.backIcon);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionWindowManager.getInstance().back();
            }
        });
        titleBar.addView(back, new LayoutParams(barHeight, barHeight));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setSingleLine(true);
        titleBar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** The extras of the request that opened the window; may be null. */
    public Bundle getArguments() {
        return arguments;
    }

    public void setToolbarParams(FunctionWindowConfig.Params params) {
        titleView.setText(params.title);
    }

    public void setContentView(View view) {
        content.removeAllViews();
        content.addView(view);
    }

    /** The result the window below gets, with the request code, when this window closes. */
    public void setResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    /** Closes the window (no-op once closed). */
    public void finish() {
        FunctionWindowManager.getInstance().close(this);
    }
}
