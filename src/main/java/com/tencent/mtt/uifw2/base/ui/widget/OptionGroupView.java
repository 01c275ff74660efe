package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A list of options of which one is chosen. A tap on an enabled option not yet chosen chooses it
 * and tells the listener its index (in the order added); selectOption chooses without telling.
 */
public class OptionGroupView extends QBLinearLayout {
    public interface OnOptionSelectedListener {
        void onOptionSelected(int option);
    }

    /** One option: its title and, under it, its sub text; the chosen one shows a dot at its end. */
    public static class Option extends QBLinearLayout {
        public final QBTextView titleView;
        public final QBTextView subTitleView;
        private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Option(Context context) {
            super(context);
            setOrientation(VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            setPadding(pad, pad / 2, pad, pad / 2);
            titleView = new QBTextView(context);
            subTitleView = new QBTextView(context);
            addView(titleView);
            addView(subTitleView);
            markPaint.setColor(0xFF1E88E5);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (isSelected()) {
                float radius = getResources().getDisplayMetrics().density * 5;
                canvas.drawCircle(getWidth() - radius * 4, getHeight() / 2f, radius, markPaint);
            }
        }
    }

    private final OnOptionSelectedListener listener;
    private final ArrayList<Option> options = new ArrayList<>();

    public OptionGroupView(Context context, OnOptionSelectedListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
    }

    public void addOption(String title) {
        final Option option = new Option(getContext());
        option.titleView.setText(title);
        option.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (option.isSelected()) {
                    return;
                }
                int index = options.indexOf(option);
                selectOption(index);
                if (listener != null) {
                    listener.onOptionSelected(index);
                }
            }
        });
        options.add(option);
        addView(option, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Option getOption(int index) {
        return options.get(index);
    }

    public void setOptionSubText(int index, String text) {
        options.get(index).subTitleView.setText(text);
    }

    /** Marks the option at index as the chosen one. */
    public void selectOption(int index) {
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setSelected(i == index);
        }
    }
}
