/*
 * Shows NumberPicker wheels for year, month and day in a dialog anchored to the bottom of the
 * screen. Builder fixes the range, which defaults to ten years either side of the start date. The
 * year wheel spans the range's years. Whenever the year or month turns, updateDays resets the day
 * wheel to that month's length and reformats its labels; in DATE_WEEKDAY mode those labels add a
 * weekday computed from the other two wheels. Confirm closes the dialog and hands the date from
 * getDate, clamped to the range, to the listener.
 */
package com.tencent.mtt.external.explorerone.common.datepicker.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date chosen on wheels (year, month, day) in a dialog at the bottom of the screen, within a range; the
 * confirm button hands the date to the listener. Type DATE_WEEKDAY shows each day with its weekday.
 */
public class DatePicker {
    public enum Type {
        DATE, DATE_WEEKDAY
    }

    public interface OnDateSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private final Dialog dialog;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final Builder builder;
    /**
     * Kept so that updateDays can set the same formatter again after clearing it.
     */
    private NumberPicker.Formatter dayFormatter;

    private DatePicker(final Builder b) {
        // Assigned first because wheel() reads builder.textSize while the wheels below are made.
        builder = b;
        Context context = b.context;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        Button confirm = new Button(context);
        confirm.setText("确定");
        root.addView(confirm, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout wheels = new LinearLayout(context);
        yearWheel = wheel(context, wheels);
        monthWheel = wheel(context, wheels);
        dayWheel = wheel(context, wheels);
        root.addView(wheels, new LinearLayout.LayoutParams(-1, -2));

        // Only the years are bounded by the range here; months always run 1 to 12, and a date
        // outside the range is clamped in getDate instead.
        yearWheel.setMinValue(b.start.get(Calendar.YEAR));
        yearWheel.setMaxValue(b.end.get(Calendar.YEAR));
        monthWheel.setMinValue(1);
        monthWheel.setMaxValue(12);
        yearWheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + b.labels[0];
            }
        });
        monthWheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + b.labels[1];
            }
        });
        dayWheel.setFormatter(dayFormatter = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                String text = value + b.labels[2];
                if (b.type == Type.DATE_WEEKDAY) {
                    Calendar cal = Calendar.getInstance();
                    cal.clear();
                    cal.set(yearWheel.getValue(), monthWheel.getValue() - 1, value);
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one
                    // indexes WEEKDAYS; a Sunday gives index 0, 周日.
                    text += " " + WEEKDAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
                }
                return text;
            }
        });
        yearWheel.setValue(b.date.get(Calendar.YEAR));
        // Calendar months count from 0 and the wheel counts from 1, so March (2) shows as 3;
        // wherever a Calendar is set from the wheel, one is subtracted again.
        monthWheel.setValue(b.date.get(Calendar.MONTH) + 1);
        // The day wheel needs its real maximum before the day is set; otherwise setValue would
        // clamp the day to the wheel's initial bounds.
        updateDays();
        dayWheel.setValue(b.date.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener relayout = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only year and month listen, because only they change the month's length and the
                // weekdays.
                updateDays();
            }
        };
        yearWheel.setOnValueChangedListener(relayout);
        monthWheel.setOnValueChangedListener(relayout);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first and the listener hears of the date after; with a null
                // listener the button only closes the dialog.
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onTimeSelect(getDate(), v);
                }
            }
        });
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    private NumberPicker wheel(Context context, LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker's text size and divider height setters exist from API 29, and older devices
        // keep the platform look. setTextSize takes pixels, so sp is multiplied by scaledDensity:
        // 18 sp at a density of 3.0 gives 54 px.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(builder.textSize * context.getResources().getDisplayMetrics().scaledDensity);
            wheel.setSelectionDividerHeight(1);
        }
        parent.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1));
        return wheel;
    }

    /**
     * Setting a smaller maximum clamps a day past the new month's end, so 31 January becomes 29
     * when the month moves to February 2024.
     */
    private void updateDays() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        dayWheel.setMinValue(1);
        dayWheel.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Clearing the formatter first makes the next call a real change, so the wheel rebuilds
        // its day labels with the weekdays of the new month.
        dayWheel.setFormatter(null);
        dayWheel.setFormatter(dayFormatter);
        dayWheel.invalidate();
    }

    /** The date on the wheels, kept within the range. */
    public Date getDate() {
        Calendar cal = Calendar.getInstance();
        // A cleared calendar sits at midnight of the chosen day. On the range's first day it can
        // fall before a start that carries a time of day, and start itself is then returned.
        cal.clear();
        cal.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
        if (cal.before(builder.start)) {
            return builder.start.getTime();
        }
        if (cal.after(builder.end)) {
            return builder.end.getTime();
        }
        return cal.getTime();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnDateSelectListener listener;
        private Type type = Type.DATE;
        /**
         * Six labels, from year to seconds; only the first three are read, by the year, month and
         * day formatters.
         */
        private String[] labels = {"", "", "", "", "", ""};
        private int textSize = 18;
        /**
         * Defaults to now; it is both the wheels' first date and, in build, the centre of the
         * default range.
         */
        private Calendar date = Calendar.getInstance();
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnDateSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /** Labels after year, month, day, hours, minutes, seconds. */
        public Builder setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
            this.labels = new String[] {year, month, day, hours, minutes, seconds};
            return this;
        }

        /** The wheels' divider lines take the platform's colour; a colour is accepted for the builder's chain. */
        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setTextSize(int sp) {
            this.textSize = sp;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangeDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public DatePicker build() {
            if (start == null) {
                // Cloned so that moving the bound ten years does not move date itself.
                start = (Calendar) date.clone();
                start.add(Calendar.YEAR, -10);
            }
            if (end == null) {
                end = (Calendar) date.clone();
                end.add(Calendar.YEAR, 10);
            }
            return new DatePicker(this);
        }
    }
}
