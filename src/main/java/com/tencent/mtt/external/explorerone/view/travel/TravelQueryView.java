/*
 * Builds a query form card for train tickets, flight tickets and flight schedules, and turns the
 * user's entries into a Semantic request passed to ExpressManager. initViews creates every row
 * once. bindCard then picks which rows are visible for the card's type (109, 133, 149 or 150),
 * resets the defaults and restores values saved on the bound TravelCard. The city pickers, the
 * date picker and the airline picker write each choice both to a text view and to that card. The
 * search handler copies the view texts into the card again as it sends. The date and airline
 * pickers are held in static fields, shared by every instance, so dismissPickers can close them.
 * Once a query is sent the card is marked ready, and later binds and speech-input hooks treat the
 * form as locked.
 */
package com.tencent.mtt.external.explorerone.view.travel;

import SmartAssistant.Semantic;
import SmartAssistant.SemanticSlot;
import SmartAssistant.SlotDatetime;
import SmartAssistant.SlotEntity;
import SmartAssistant.SlotLocation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.common.utils.JceStructUtils;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.browser.inputmethod.facade.IInputMethodStatusMonitor;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.common.express.ExpressEventHelper;
import com.tencent.mtt.external.explorerone.common.express.ExpressStatus;
import com.tencent.mtt.external.explorerone.common.city.CityDataManager;
import com.tencent.mtt.external.explorerone.common.city.CityPickerDialog;
import com.tencent.mtt.external.explorerone.common.city.CitySelectListener;
import com.tencent.mtt.external.explorerone.common.datepicker.pickerview.DatePicker;
import com.tencent.mtt.external.explorerone.common.datepicker.pickerview.OptionsPicker;
import com.tencent.mtt.external.explorerone.semantic.ExpressManager;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.model.travel.TravelCard;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.external.explorerone.view.expresssearch.SpeechInputHelper;
import com.tencent.mtt.uifw2.base.ui.widget.QBCheckBox;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.smtt.sdk.ValueCallback;
import com.quadevo.facechanger.AppResources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Card view whose clicks on the swap icon, the high-speed checkbox and its label, and the
 * flight-number field all arrive in the single onClick below. The from, to, date and airline rows
 * use their own listener fields instead. As a TextInputListener it receives typed and spoken
 * flight numbers from SpeechInputHelper. The StatusListener callback does nothing.
 */
public class TravelQueryView extends BaseCardView
        implements View.OnClickListener, IInputMethodStatusMonitor.StatusListener, SpeechInputHelper.TextInputListener {

    /**
     * Static, so the latest airline and date pickers are shared across every instance of this
     * view, and dismissPickers closes and clears them no matter which instance opened them.
     */
    private static OptionsPicker sOptionsPicker = null;
    private static DatePicker sDatePicker = null;

    /**
     * Pixel height of the city row plus its top margin, the same two dimensions initViews applies
     * to mTopRow.
     */
    public static int sSpacingTotal = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cityRowHeight)
            + ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cityRowTopMargin);
    /**
     * Height in pixels given to the flight-number, date, airline and high-speed rows and to the
     * search button.
     */
    public static int sRowHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.rowHeight);
    /**
     * View id given to the swap icon so the destination column can be placed RIGHT_OF it inside
     * mTopRow; both uses must keep the same value.
     */
    public static int sIconId = 1;
    /**
     * Airline names for the airline picker, filled asynchronously by the constructor's callback.
     * It stays null until a non-empty result arrives, and the airline click handler does nothing
     * while it is null or empty.
     */
    ArrayList<String> mAirlineNames;
    SeparatorView mSeparatorTop;
    SeparatorView mSeparatorDateRow;
    SeparatorView mSeparatorAirline;
    SeparatorView mSeparatorRowTwo;
    SeparatorView mSeparatorFlightInput;
    QBTextView mToLabel = null;
    QBTextView mFromLabel = null;
    private QBTextView mFromCityView = null;
    private QBTextView mFlightNumberView = null;
    /**
     * Current flight number for card type 150. The search handler validates and sends this value,
     * not mFlightNumberView's text, because onTextChanged clears the view's text after copying the
     * value here.
     */
    private String mFlightNumber = null;
    private QBTextView mToCityView = null;
    private QBTextView mDateView = null;
    private QBTextView mAirlineView = null;
    private QBTextView mDayLabelView = null;
    private QBTextView mSearchButton = null;
    private QBRelativeLayout mTopRow = null;
    private QBLinearLayout mFlightNumberRow = null;
    private QBLinearLayout mDateRow = null;
    private QBLinearLayout mHighSpeedRow = null;
    private QBLinearLayout mAirlineRow = null;
    private QBCheckBox mHighSpeedCheckBox = null;
    QBTextView mHighSpeedLabel = null;
    SeparatorView mSeparatorBottom = null;
    QBImageView mSwapButton = null;
    /**
     * The bound card cast to TravelCard. It is null until the first accepted bindCard, which is
     * why the click and speech hooks check it before use.
     */
    TravelCard mModel = null;

    /**
     * Builds all rows first, then asks CityDataManager for the airline list. The form can be used
     * before that list arrives; only the airline picker waits on it.
     */
    public TravelQueryView(Context context) {
        super(context, 1);

        mContainer.setOrientation(LinearLayout.VERTICAL);

        initViews(context);

        // The callback replaces mAirlineNames with a fresh list each time a non-empty result is
        // delivered, and leaves any earlier list in place when the result is empty or null.
        CityDataManager.getInstance().requestCities(2, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // One airline name per line. String.split drops trailing empty strings but
                    // keeps blank lines in the middle as empty names, so a result ending in a
                    // newline adds no empty entry at the end.
                    String[] airlines = result.split("\n");
                    if (airlines != null && airlines.length != 0) {
                        mAirlineNames = new ArrayList<>();
                        for (int i = 0; i < airlines.length; i++) {
                            mAirlineNames.add(airlines[i]);
                        }
                    }

                }
            }
        });
    }

    /**
     * Returns a Chinese label for how far the given moment is from today's midnight: today,
     * tomorrow and the day after by name, "N天后" for later days, and yesterday or "N天前" for earlier
     * ones. Callers pass either a calendar set to midnight (bindCard, the date picker) or the
     * current moment (resetToDefaults). With the current moment the difference is the time since
     * midnight, which is under one day, so the result is 今天. The argument is only read.
     */
    public static String formatRelativeDay(Calendar now) {
        Calendar today = Calendar.getInstance();
        Calendar input = Calendar.getInstance();
        // clear() zeroes hour, minute, second and millisecond, so the reference point is exactly
        // the start of today rather than the current time.
        input.clear();
        input.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        Calendar test = now;
        // A date before today is labelled as a number of days ago, counting any part of a day as a
        // whole day.
        long diff = test.getTimeInMillis() - input.getTimeInMillis();
        if (diff < 0) {
            // Ceiling division by one day. Anything from 1 ms to 24 h before midnight gives 1
            // (昨天). For 36 h before, (129600000 + 86399999) / 86400000 = 2, shown as 2天前.
            long pastDayCount = (-diff + 24 * 60 * 60 * 1000 - 1) / (24 * 60 * 60 * 1000);
            return pastDayCount == 1 ? "昨天" : pastDayCount + "天前";
        }
        // Floor division for same-day or future times. Midnight tomorrow is exactly 86400000 ms
        // ahead and gives 1 (明天). A time 23 h ahead still gives 0 (今天).
        long diffDayCount = diff / (24 * 60 * 60 * 1000);
        if (diffDayCount == 0) {
            return "今天";
        } else if (diffDayCount == 1) {
            return "明天";
        } else if (diffDayCount == 2) {
            return "后天";
        } else {
            return diffDayCount + "天后";
        }
    }

    /**
     * Enables or disables every interactive control together, and dims the value texts, the
     * airline row and the search button to 0.6 alpha when they are off. The high-speed label, the
     * checkbox and the swap icon change only their enabled state here. The high-speed pair takes
     * its alpha from the checked state in bindCard and onClick. Called by bindCard and before a
     * train query is handed over.
     */
    private void setControlsEnabled(boolean on) {
        mSearchButton.setEnabled(on);
        mFromCityView.setEnabled(on);
        mToCityView.setEnabled(on);
        mDateView.setEnabled(on);
        mHighSpeedLabel.setEnabled(on);
        mHighSpeedCheckBox.setEnabled(on);
        mSwapButton.setEnabled(on);
        mAirlineRow.setEnabled(on);
        mFlightNumberView.setEnabled(on);

        if (!on) {
            mFromCityView.setAlpha(0.6f);
            mToCityView.setAlpha(0.6f);
            mDateView.setAlpha(0.6f);
            mDayLabelView.setAlpha(0.6f);
            mSearchButton.setAlpha(0.6f);
            mAirlineRow.setAlpha(0.6f);
            mFlightNumberView.setAlpha(0.6f);
        } else {
            // Turning the controls on restores full alpha on the city texts, even when they still
            // show the placeholder.
            mFromCityView.setAlpha(1);
            mToCityView.setAlpha(1);
            mDateView.setAlpha(1);
            mDayLabelView.setAlpha(1);
            mSearchButton.setAlpha(1);
            mAirlineRow.setAlpha(1);
            mFlightNumberView.setAlpha(1);
        }
    }

    /**
     * Static, so it can run without an instance. Each picker that exists is dismissed if it is
     * showing and then dropped; when neither exists the method does nothing. Clearing the fields
     * makes later calls no-ops until new pickers are shown.
     */
    public static void dismissPickers() {
        if (sOptionsPicker != null) {
            if (sOptionsPicker.isShowing()) {
                sOptionsPicker.dismiss();
            }
            sOptionsPicker = null;
        }

        if (sDatePicker != null) {
            if (sDatePicker.isShowing()) {
                sDatePicker.dismiss();
            }

            sDatePicker = null;
        }
    }

    /**
     * Opens a date picker preset to the day shown in mDateView and limited to five years either
     * side of that day. The chosen date updates both the date text and the relative-day label. It
     * is also written to the TravelCard as year, 1-based month and day, which bindCard later reads
     * back. Expects mCard to be a TravelCard.
     */
    private void showDatePicker(String initial) {

        Calendar chosedDay = Calendar.getInstance();
        try {
            // The text holds only month and day, as "M月d日". The year comes from the card, or the
            // current year when the card has none. If parsing fails, the exception is dropped and
            // chosedDay keeps the current date and time.
            Calendar parsedDay = Calendar.getInstance();
            // SimpleDateFormat fills the missing year with its default, so only the month and day
            // are taken from the parse. For example, 3月15日 gives month index 2 and day 15.
            parsedDay.setTime(new SimpleDateFormat("M月d日", Locale.SIMPLIFIED_CHINESE).parse(initial));
            // A card year of 0 means no date has been picked for this card, the same test bindCard
            // uses before restoring a date.
            int chosedYear = ((TravelCard) mCard).year != 0 ? ((TravelCard) mCard).year : chosedDay.get(Calendar.YEAR);
            chosedDay.set(chosedYear, parsedDay.get(Calendar.MONTH), parsedDay.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException ex) {
        }

        // Each bound keeps chosedDay's month and day with the year moved by five, so a day in year
        // Y gives a range from Y-5 to Y+5. Calendar is lenient by default, so 29 February in a
        // bound year that has no such day rolls over to 1 March.
        Calendar fiveYearsBefore = Calendar.getInstance();
        fiveYearsBefore.set(chosedDay.get(Calendar.YEAR) - 5,
                chosedDay.get(Calendar.MONTH),
                chosedDay.get(Calendar.DAY_OF_MONTH));

        Calendar fiveYearsAfter = Calendar.getInstance();
        fiveYearsAfter.set(chosedDay.get(Calendar.YEAR) + 5,
                chosedDay.get(Calendar.MONTH),
                chosedDay.get(Calendar.DAY_OF_MONTH));

        // Kept in the static field so dismissPickers can close it from anywhere.
        sDatePicker = new DatePicker.Builder(getContext(), new DatePicker.OnDateSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Calendar.MONTH is 0-based, so 1 is added for display. The text has the same M月d日
                // shape the parser above reads, so reopening the picker starts on this date.
                String time = cal.get(Calendar.MONTH) + 1 + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日";
                Calendar input = Calendar.getInstance();
                // Rebuilt at midnight so formatRelativeDay counts whole days from the start of
                // today rather than from the picker's time of day.
                input.clear();
                input.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                mDayLabelView.setText(formatRelativeDay(input));
                mDateView.setText(time);
                // Saving the date on the card lets a later bindCard of this card restore it, and
                // supplies the year when the picker is opened again.
                TravelCard card = (TravelCard) mCard;
                card.year = cal.get(Calendar.YEAR);
                card.month = cal.get(Calendar.MONTH) + 1;
                card.day = cal.get(Calendar.DAY_OF_MONTH);
            }
        })
                .setType(DatePicker.Type.DATE_WEEKDAY).setLabels("", "", "", "", "", "")
                .setDividerColor(Color.DKGRAY).setTextSize(20).setDate(chosedDay)
                .setRangeDate(fiveYearsBefore, fiveYearsAfter)
                .build();
        sDatePicker.show();
    }

    @Override
    public void onStatusChanged(int status) {

    }

    /**
     * Re-attaches the speech input helper to the flight-number field whenever the bounds change,
     * but only for a type-150 card that has not yet sent its query. onLayout, onSpeechStart and
     * onSpeechEnd run the same check and call.
     */
    @Override
    public void onBoundsChanged(int left, int top, int right, int bottom) {

        if (mModel != null && !mModel.ready && mModel.getCardType() == 150) {
            SpeechInputHelper.attach(mFlightNumberView, CardManager.getInstance().getHint(mModel));
        }
    }

    /**
     * Creates every row once and adds them to mContainer in a fixed top-to-bottom order. The order
     * is: flight-number row, separator, from/swap/to row, separator, date row, separator, airline
     * row, separator, high-speed row, full-width separator, search button. bindCard only toggles
     * visibility, so reordering here changes the layout for every card type. Called from the
     * constructor before any card is bound.
     */
    void initViews(Context context) {

        mFlightNumberRow = new QBLinearLayout(context);
        mFlightNumberRow.setOrientation(LinearLayout.VERTICAL);
        // A full-width row of height sRowHeight, inset by the horizontal margin on both sides.
        // Most rows and separators below repeat the same inset.
        LinearLayout.LayoutParams rowLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, sRowHeight);
        rowLayoutParam.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
        rowLayoutParam.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
        mFlightNumberRow.setGravity(Gravity.CENTER_VERTICAL);
        mFlightNumberRow.setLayoutParams(rowLayoutParam);
        mContainer.addView(mFlightNumberRow);

        {
            mFlightNumberView = new QBTextView(getContext());
            LinearLayout.LayoutParams flightNumberParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            flightNumberParam.gravity = Gravity.CENTER_VERTICAL;
            mFlightNumberView.setLayoutParams(flightNumberParam);
            mFlightNumberRow.addView(mFlightNumberView);
            // Starts dimmed and showing only a hint. bindCard and the text listeners later set the
            // text or the hint.
            mFlightNumberView.setHint("请输入航班号");
            mFlightNumberView.setAlpha(0.6f);
            mFlightNumberView.setFontSize(ResourceUtils.getDimenFloat(AppResources.DimenRes.flightNumberTextSize));
            mFlightNumberView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.valueText));
            // Clicks land in this class's onClick, which attaches the speech helper for unsent
            // type-150 cards.
            mFlightNumberView.setOnClickListener(this);
        }

        mSeparatorFlightInput = new SeparatorView(context);
        // A divider one pixel high. Each separator gets its own params object so its margins can
        // differ, as with mSeparatorRowTwo.
        LinearLayout.LayoutParams separatorParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1);
        separatorParam.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
        separatorParam.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
        mSeparatorFlightInput.setLayoutParams(separatorParam);
        mContainer.addView(mSeparatorFlightInput);

        mTopRow = new QBRelativeLayout(context);
        LinearLayout.LayoutParams topRowParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cityRowHeight));
        topRowParam.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
        topRowParam.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
        // Only the city row has a top margin; sSpacingTotal adds this margin to the row height.
        topRowParam.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cityRowTopMargin);
        mTopRow.setLayoutParams(topRowParam);
        mContainer.addView(mTopRow);

        {
            // shared by the from and to city views
            LinearLayout.LayoutParams cityParam;
            {
                QBLinearLayout fromColumn = new QBLinearLayout(context);
                fromColumn.setOrientation(LinearLayout.VERTICAL);
                RelativeLayout.LayoutParams fromColumnParam = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                fromColumn.setLayoutParams(fromColumnParam);
                // The rule is added after setLayoutParams, but it changes that same params object,
                // so the column is still pinned to the left edge when layout runs.
                fromColumnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mTopRow.addView(fromColumn);

                mFromLabel = new QBTextView(getContext());
                LinearLayout.LayoutParams fromLabelParam = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mFromLabel.setLayoutParams(fromLabelParam);
                fromColumn.addView(mFromLabel);
                mFromLabel.setAlpha(0.6f);
                mFromLabel.setFontSize(ResourceUtils.getDimenFloat(AppResources.DimenRes.labelTextSize));
                mFromLabel.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.labelText));

                // Each city column takes half the width left after the row margins and the space
                // reserved for the swap icon. With a content width of 1080, margins of 48 each and
                // a swap space of 144, the result is (1080 - 48 - 48 - 144) / 2 = 420 pixels.
                int width = (ExplorerUtils.getContentWidth(false)
                        - topRowParam.leftMargin
                        - topRowParam.rightMargin
                        - ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.swapButtonSpace)) / 2;

                mFromCityView = new QBTextView(context);
                cityParam = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
                cityParam.weight = 1;
                cityParam.topMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.smallSpacing);
                mFromCityView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.valueText));
                mFromCityView.setFontSize(ResourceUtils.getDimenFloat(AppResources.DimenRes.valueTextSize));
                mFromCityView.setLayoutParams(cityParam);
                fromColumn.setOnClickListener(mFromClickListener);
                fromColumn.addView(mFromCityView);
            }

            {
                mSwapButton = new QBImageView(context);
                // The id gives the destination column below an anchor for its RIGHT_OF rule.
                mSwapButton.setId(sIconId);
                mSwapButton.setImageRes(AppResources.DrawableRes2.swapIcon, 0);
                mSwapButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout.LayoutParams swapButtonParam = new RelativeLayout.LayoutParams(
                        ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.swapIconSize),
                        ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.swapIconSize));
                mSwapButton.setLayoutParams(swapButtonParam);
                // Centred in the row, so the source column sits to its left and the destination
                // column starts just to its right, plus toColumnLeftMargin.
                swapButtonParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                mTopRow.addView(mSwapButton);
                mSwapButton.setOnClickListener(this);
            }

            {
                QBLinearLayout toColumn = new QBLinearLayout(context);
                toColumn.setOrientation(LinearLayout.VERTICAL);
                RelativeLayout.LayoutParams toColumnParam = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                toColumn.setLayoutParams(toColumnParam);
                toColumnParam.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.toColumnLeftMargin);
                toColumnParam.addRule(RelativeLayout.RIGHT_OF, sIconId);
                mTopRow.addView(toColumn);

                mToLabel = new QBTextView(getContext());
                LinearLayout.LayoutParams toLabelParam = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mToLabel.setLayoutParams(toLabelParam);
                toColumn.addView(mToLabel);
                mToLabel.setAlpha(0.6f);
                mToLabel.setFontSize(ResourceUtils.getDimenFloat(AppResources.DimenRes.labelTextSize));
                mToLabel.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.labelText));

                mToCityView = new QBTextView(context);
                mToCityView.setLayoutParams(cityParam);
                mToCityView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.valueText));
                mToCityView.setFontSize(ResourceUtils.getDimenFloat(AppResources.DimenRes.valueTextSize));
                // A click anywhere in the column, on the label or the value, opens the city picker
                // through the column's listener.
                toColumn.setOnClickListener(mToClickListener);
                toColumn.addView(mToCityView);
            }
        }

        mSeparatorTop = new SeparatorView(context);
        LinearLayout.LayoutParams separatorTopParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1);
        separatorTopParam.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
        separatorTopParam.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
        mSeparatorTop.setLayoutParams(separatorTopParam);
        mContainer.addView(mSeparatorTop);

        mDateRow = new QBLinearLayout(context);
        mDateRow.setOrientation(LinearLayout.HORIZONTAL);
        {
            // The row wraps its content in width, so the clickable area covers the date text and
            // the relative-day label rather than the full card width.
            LinearLayout.LayoutParams dateRowParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, sRowHeight);
            mDateRow.setGravity(Gravity.CENTER_VERTICAL);
            dateRowParam.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
            dateRowParam.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
            mDateRow.setLayoutParams(dateRowParam);
            mContainer.addView(mDateRow);

            mDateView = new QBTextView(context);
            LinearLayout.LayoutParams dateViewParam = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            mDateView.setLayoutParams(dateViewParam);
            mDateView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.valueText));
            mDateView.setFontSize(ResourceUtils.getDimenFloat(AppResources.DimenRes.valueTextSize));
            mDateRow.setOnClickListener(mDateClickListener);
            mDateRow.addView(mDateView);

            mDayLabelView = new QBTextView(context);
            LinearLayout.LayoutParams dayLabelParam = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            mDayLabelView.setLayoutParams(dayLabelParam);
            dayLabelParam.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.smallSpacing);
            mDayLabelView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.valueText));
            mDayLabelView.setFontSize(ResourceUtils.getDimenFloat(AppResources.DimenRes.labelTextSize));
            mDayLabelView.setAlpha(0.6f);
            // Placeholder label only; bindCard's call to resetToDefaults replaces it with the
            // label for today.
            mDayLabelView.setText("明天");
            mDateRow.addView(mDayLabelView);
        }

        mSeparatorDateRow = new SeparatorView(context);
        {
            LinearLayout.LayoutParams separatorDateRowParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1);
            separatorDateRowParam.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
            separatorDateRowParam.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
            mSeparatorDateRow.setLayoutParams(separatorDateRowParam);
            mContainer.addView(mSeparatorDateRow);
        }

        mAirlineRow = new QBLinearLayout(context);
        // Hidden by default; bindCard shows it only for card type 149.
        mAirlineRow.setVisibility(GONE);
        mAirlineRow.setOrientation(LinearLayout.HORIZONTAL);
        {
            LinearLayout.LayoutParams airlineRowParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, sRowHeight);
            mAirlineRow.setGravity(Gravity.CENTER_VERTICAL);
            airlineRowParam.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
            airlineRowParam.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
            mAirlineRow.setLayoutParams(airlineRowParam);
            mContainer.addView(mAirlineRow);

            mAirlineView = new QBTextView(context);
            LinearLayout.LayoutParams airlineViewParam = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            mAirlineView.setLayoutParams(airlineViewParam);
            mAirlineView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.valueText));
            mAirlineView.setFontSize(ResourceUtils.getDimenFloat(AppResources.DimenRes.valueTextSize));
            mAirlineRow.setOnClickListener(mAirlineClickListener);
            mAirlineRow.addView(mAirlineView);
        }

        mSeparatorAirline = new SeparatorView(context);
        {
            LinearLayout.LayoutParams separatorAirlineParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1);
            separatorAirlineParam.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
            separatorAirlineParam.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
            mSeparatorAirline.setLayoutParams(separatorAirlineParam);
            mContainer.addView(mSeparatorAirline);
        }
        {
            mHighSpeedRow = new QBLinearLayout(context);
            mHighSpeedRow.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams highSpeedRowParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, sRowHeight);
            highSpeedRowParam.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
            highSpeedRowParam.rightMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.horizontalMargin);
            mHighSpeedRow.setLayoutParams(highSpeedRowParam);
            mContainer.addView(mHighSpeedRow);
            // Hidden by default; bindCard shows it only for card type 109.
            mHighSpeedRow.setVisibility(GONE);

            {
                mHighSpeedCheckBox = new QBCheckBox(context);

                LinearLayout.LayoutParams checkBoxParam = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                checkBoxParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                mHighSpeedCheckBox.setLayoutParams(checkBoxParam);
                mHighSpeedCheckBox.setOnClickListener(this);
                mHighSpeedRow.addView(mHighSpeedCheckBox);
            }
            {
                mHighSpeedLabel = new QBTextView(context);
                LinearLayout.LayoutParams highSpeedLabelParam = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // Weight 1 lets the label fill the rest of the row, so the whole remaining width
                // is a tap target that toggles the checkbox in onClick.
                highSpeedLabelParam.weight = 1;
                highSpeedLabelParam.gravity = Gravity.CENTER_VERTICAL;
                highSpeedLabelParam.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.checkBoxLabelMargin);
                mHighSpeedLabel.setLayoutParams(highSpeedLabelParam);
                mHighSpeedLabel.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.labelText));
                mHighSpeedLabel.setFontSize(ResourceUtils.getDimenFloat(AppResources.DimenRes.checkBoxLabelTextSize));
                mHighSpeedLabel.setText("只搜索高铁动车");
                mHighSpeedLabel.setOnClickListener(this);
                mHighSpeedRow.addView(mHighSpeedLabel);
            }
        }

        mSeparatorRowTwo = new SeparatorView(context);
        {
            LinearLayout.LayoutParams separatorRowTwoParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1);
            // Unlike the other separators this one has no side margins, so it spans the full width
            // above the search button.
            separatorRowTwoParam.leftMargin = 0;
            separatorRowTwoParam.rightMargin = 0;
            mSeparatorRowTwo.setLayoutParams(separatorRowTwoParam);
            mContainer.addView(mSeparatorRowTwo);
        }

        mSearchButton = new QBTextView(context);
        {
            LinearLayout.LayoutParams searchButtonParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, sRowHeight);
            searchButtonParam.gravity = Gravity.CENTER;
            mSearchButton.setLayoutParams(searchButtonParam);
            mSearchButton.setGravity(Gravity.CENTER);
            mSearchButton.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.labelText));
            mSearchButton.setFontSize(ResourceUtils.getDimenFloat(AppResources.DimenRes.searchButtonTextSize));
            mSearchButton.setText("查询");
            mContainer.addView(mSearchButton);
        }

        // setup default text
        mFromCityView.setText(ResourceUtils.getString(AppResources.StringRes.fromLabel));
        mFromCityView.setAlpha(0.6f);

        mToCityView.setText(ResourceUtils.getString(AppResources.StringRes.toLabel));
        mToCityView.setAlpha(0.6f);

        // The date starts at today. Like the city texts, it is overwritten when bindCard calls
        // resetToDefaults.
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        mDateView.setText(month + "月" + day + "日");

        // Sends the query for the bound card. Each supported type checks its inputs, builds a
        // Semantic holding a list of SemanticSlot entries, and hands it with card.info to the
        // ExpressManager channel for that type. A failed check shows a toast and returns before
        // card.ready is set, so the user can correct the form and tap again. Expects mCard to be a
        // TravelCard.
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card selection is cleared and the statistics event is sent before any check,
                // so both happen even when the query is rejected.
                CardManager.getInstance().select(-1);
                final TravelCard card = (TravelCard) mCard;

                AssistantStats.sendEvent("BPZS10");
                // train ticket query
                if (card.getCardType() == 109) {

                    // The date text is set by initViews, resetToDefaults, bindCard and the date
                    // picker; this check rejects an empty value.
                    String start = mDateView.getText().toString();
                    if (start.equals("") || start.length() == 0) {
                        MttToaster.show("请选择日期！", 0);
                        return;
                    }

                    String from = mFromCityView.getText().toString();
                    // A city that still shows the placeholder written by resetToDefaults counts as
                    // missing, and the comparison ignores case.
                    if (TextUtils.isEmpty(from) || ResourceUtils.getString(AppResources.StringRes.cityPlaceholder).equalsIgnoreCase(from)) {
                        MttToaster.show("请选择出发目的地", 0);
                        return;
                    }
                    String to = mToCityView.getText().toString();
                    if (TextUtils.isEmpty(to) || ResourceUtils.getString(AppResources.StringRes.cityPlaceholder).equalsIgnoreCase(to)) {
                        MttToaster.show("请选择出发目的地", 0);
                        return;
                    }

                    // The train request carries three or four slots, in the order from, to, date
                    // and an optional train_type. Each slot's d list holds one serialized struct.
                    Semantic sem = new Semantic();
                    sem.a = "帮我订火车票";
                    sem.b = "train";
                    sem.c = "search_ticket";
                    sem.d = new ArrayList<SemanticSlot>();

                    {
                        // The card takes the view text at send time, so the values survive a later
                        // rebind. The swap button changes only the views, and this copy is what
                        // brings the card up to date after a swap.
                        card.fromCity = mFromCityView.getText().toString();

                        SemanticSlot slot = new SemanticSlot();
                        slot.a = "from";
                        slot.c = 1;
                        slot.d = new ArrayList<>();
                        // The value is sent as the bytes JceStructUtils.jce2Bytes produces from a
                        // SlotEntity whose two constructor arguments are both the city name.
                        slot.d.add(JceStructUtils.jce2Bytes(new SlotEntity(card.fromCity, card.fromCity)));
                        slot.b = "usr.station.name";
                        sem.d.add(slot);
                    }

                    {
                        card.toCity = mToCityView.getText().toString();

                        SemanticSlot slot = new SemanticSlot();
                        slot.a = "to";
                        slot.c = 1;
                        slot.d = new ArrayList<>();
                        slot.d.add(JceStructUtils.jce2Bytes(new SlotEntity(card.toCity, card.toCity)));
                        slot.b = "usr.station.name";
                        sem.d.add(slot);
                    }

                    {
                        SemanticSlot slot = new SemanticSlot();
                        slot.a = "date";
                        // The date goes out as the displayed text, such as 3月15日, with no year;
                        // the card's year field is not sent.
                        slot.c = 0;
                        SlotDatetime st = new SlotDatetime();
                        st.a = mDateView.getText().toString();
                        st.b = 1;
                        slot.d = new ArrayList<>();
                        slot.d.add(JceStructUtils.jce2Bytes(st));
                        slot.b = "sys.datetime";
                        sem.d.add(slot);
                    }
                    // The train-type slot is added only when the high-speed row is showing and
                    // ticked. Otherwise card.trainType is cleared, which makes bindCard show the
                    // box unticked on the next bind.
                    if (mHighSpeedRow.getVisibility() == VISIBLE && mHighSpeedCheckBox.isChecked()) {
                        card.trainType = "高铁";
                        SemanticSlot slot = new SemanticSlot();
                        slot.a = "train_type";
                        slot.c = 1;
                        slot.d = new ArrayList<>();
                        slot.d.add(JceStructUtils.jce2Bytes(new SlotEntity(card.trainType, card.trainType)));
                        slot.b = "usr.station.type";
                        sem.d.add(slot);
                    } else {
                        card.trainType = "";
                    }
                    sem.e = true;

                    // The train form is locked before the request is handed over, and bindCard
                    // keeps it locked while the request is pending or finished.
                    setControlsEnabled(false);
                    ExpressManager.getInstance().forChannel("train").handle(sem, card.info);
                }

                // flight ticket query
                if (card.getCardType() == 133) {

                    String start = mDateView.getText().toString();
                    if (start.equals("") || start.length() == 0) {
                        MttToaster.show("请选择日期！", 0);
                        return;
                    }

                    String from = mFromCityView.getText().toString();
                    if (TextUtils.isEmpty(from) || ResourceUtils.getString(AppResources.StringRes.cityPlaceholder).equalsIgnoreCase(from)) {
                        MttToaster.show("请选择出发目的地", 0);
                        return;
                    }
                    String to = mToCityView.getText().toString();
                    if (TextUtils.isEmpty(to) || ResourceUtils.getString(AppResources.StringRes.cityPlaceholder).equalsIgnoreCase(to)) {
                        MttToaster.show("请选择出发目的地", 0);
                        return;
                    }

                    Semantic sem = new Semantic();
                    sem.a = "帮我订飞机票";
                    sem.b = "flight";
                    sem.c = "search_ticket";
                    sem.d = new ArrayList<SemanticSlot>();

                    {
                        card.fromCity = mFromCityView.getText().toString();

                        SemanticSlot slot = new SemanticSlot();
                        slot.a = "from";
                        // Flight requests describe cities with a SlotLocation and a c value of 2,
                        // where train requests use a SlotEntity and a c value of 1.
                        slot.c = 2;
                        slot.d = new ArrayList<>();
                        SlotLocation loc = new SlotLocation();
                        loc.a = card.fromCity;
                        slot.d.add(JceStructUtils.jce2Bytes(loc));
                        slot.b = "sys.geo.county";
                        sem.d.add(slot);
                    }

                    {
                        card.toCity = mToCityView.getText().toString();

                        SemanticSlot slot = new SemanticSlot();
                        slot.a = "to";
                        SlotLocation loc = new SlotLocation();
                        loc.a = card.toCity;
                        slot.c = 2;
                        slot.d = new ArrayList<>();
                        slot.d.add(JceStructUtils.jce2Bytes(loc));
                        slot.b = "sys.geo.county";
                        sem.d.add(slot);
                    }

                    {
                        SemanticSlot slot = new SemanticSlot();
                        // The same date text as the train request, under the slot name datetime
                        // instead of date.
                        slot.a = "datetime";
                        slot.c = 0;
                        SlotDatetime st = new SlotDatetime();
                        st.a = mDateView.getText().toString();
                        st.b = 1;
                        slot.d = new ArrayList<>();
                        slot.d.add(JceStructUtils.jce2Bytes(st));
                        slot.b = "sys.datetime";
                        sem.d.add(slot);
                    }
                    sem.e = true;

                    ExpressManager.getInstance().forChannel("flight").handle(sem, card.info);
                }

                // flight schedule query by cities
                if (card.getCardType() == 149) {
                    // Type 149 runs the same three checks as the ticket queries, then builds a
                    // schedule request with dep_city, arr_city and dep_time slots.
                    String start = mDateView.getText().toString();
                    if (start.equals("") || start.length() == 0) {
                        MttToaster.show("请选择日期！", 0);
                        return;
                    }

                    String from = mFromCityView.getText().toString();
                    if (TextUtils.isEmpty(from) || ResourceUtils.getString(AppResources.StringRes.cityPlaceholder).equalsIgnoreCase(from)) {
                        MttToaster.show("请选择出发目的地", 0);
                        return;
                    }
                    String to = mToCityView.getText().toString();
                    if (TextUtils.isEmpty(to) || ResourceUtils.getString(AppResources.StringRes.cityPlaceholder).equalsIgnoreCase(to)) {
                        MttToaster.show("请选择出发目的地", 0);
                        return;
                    }

                    Semantic sem = new Semantic();
                    sem.a = "帮我查询航班";
                    sem.b = "flight";
                    sem.c = "search_schedule";
                    sem.d = new ArrayList<SemanticSlot>();

                    {
                        card.fromCity = mFromCityView.getText().toString();

                        SemanticSlot slot = new SemanticSlot();
                        slot.a = "dep_city";
                        slot.c = 2;
                        slot.d = new ArrayList<>();
                        SlotLocation loc = new SlotLocation();
                        loc.a = card.fromCity;
                        slot.d.add(JceStructUtils.jce2Bytes(loc));
                        slot.b = "sys.geo.county";
                        sem.d.add(slot);
                    }

                    {
                        card.toCity = mToCityView.getText().toString();

                        SemanticSlot slot = new SemanticSlot();
                        slot.a = "arr_city";
                        SlotLocation loc = new SlotLocation();
                        loc.a = card.toCity;
                        slot.c = 2;
                        slot.d = new ArrayList<>();
                        slot.d.add(JceStructUtils.jce2Bytes(loc));
                        slot.b = "sys.geo.county";
                        sem.d.add(slot);
                    }

                    {
                        SemanticSlot slot = new SemanticSlot();
                        slot.a = "dep_time";
                        slot.c = 0;
                        SlotDatetime st = new SlotDatetime();
                        st.a = mDateView.getText().toString();
                        st.b = 1;
                        slot.d = new ArrayList<>();
                        slot.d.add(JceStructUtils.jce2Bytes(st));
                        slot.b = "sys.datetime";
                        sem.d.add(slot);
                    }

                    // The airline slot is left out when the row still shows the all-airlines
                    // string from resources, so the default query covers every airline. Any picked
                    // name is sent as a SlotEntity.
                    String allAirlines = mAirlineView.getText().toString();
                    if (!ResourceUtils.getString(AppResources.StringRes.allAirlines).equalsIgnoreCase(allAirlines)) {
                        SemanticSlot slot = new SemanticSlot();
                        slot.a = "airline";
                        slot.c = 1;
                        slot.d = new ArrayList<>();
                        slot.d.add(JceStructUtils.jce2Bytes(new SlotEntity(allAirlines, allAirlines)));
                        slot.b = "usr.flight.airlines";
                        sem.d.add(slot);
                    }

                    sem.e = true;

                    ExpressManager.getInstance().forChannel("flight").handle(sem, card.info);
                }

                // flight schedule query by flight number
                if (card.getCardType() == 150) {

                    // Reads mFlightNumber rather than the view, because onTextChanged empties the
                    // view after storing the typed value. An empty or null number stops the query
                    // with a toast.
                    if (TextUtils.isEmpty(mFlightNumber)) {
                        MttToaster.show("请输入航班号！", 0);
                        return;
                    }

                    Semantic sem = new Semantic();
                    sem.a = "帮我查询航班";
                    sem.b = "flight";
                    sem.c = "search_schedule";
                    sem.d = new ArrayList<SemanticSlot>();

                    {
                        card.flightNumber = mFlightNumber;

                        SemanticSlot slot = new SemanticSlot();
                        slot.a = "flight_num";
                        slot.c = 1;
                        slot.d = new ArrayList<>();
                        slot.d.add(JceStructUtils.jce2Bytes(new SlotEntity(mFlightNumber, mFlightNumber)));
                        slot.b = "sys.flight.number";
                        sem.d.add(slot);
                    }

                    sem.e = true;
                    // Detaches the shared speech helper before sending: it hides the helper,
                    // removes its listener, makes its parent focusable in touch mode, stops
                    // listening and resets the card index to -1. Any Throwable is swallowed, so
                    // the request is still sent if one of these steps throws.
                    try {
                        final SpeechInputHelper helper = SpeechInputHelper.getInstance();
                        helper.setVisibility(GONE);
                        helper.setListener((SpeechInputHelper.TextInputListener) null);

                        if (helper.getParent() != null) {
                            ((ViewGroup) helper.getParent()).setFocusableInTouchMode(true);
                        }

                        helper.stopListening();

                        CardManager.getInstance().setCardIndex(-1);
                    } catch (Throwable ex) {
                    }

                    ExpressManager.getInstance().forChannel("flight").handle(sem, card.info);
                }

                // Marks the card as sent. Once it is ready, bindCard disables the controls and the
                // speech hooks stop re-attaching the helper.
                card.ready = true;
            }
        });
    }

    /**
     * Binds a TravelCard of type 109, 133, 149 or 150 and ignores every other type. Binding the
     * current card again keeps what the user has entered. A new card resets the form, restores its
     * saved cities and date, sets the enabled state from the card's status and ready flag, and
     * shows the rows for its type.
     */
    @Override
    public void bindCard(BaseCard card) {
        if (card.getCardType() != 109
                && card.getCardType() != 133
                && card.getCardType() != 149
                && card.getCardType() != 150) {
            return;
        }

        // Same card as before: the texts are left untouched so edits survive, and the form is
        // locked only if its query has already been sent.
        if (card == mCard) {
            if (mModel.ready) {
                setControlsEnabled(false);
            }

            return;
        }

        // The superclass bind runs before mModel is set; the code below reads both mModel and
        // mCard.
        super.bindCard(card);

        mModel = (TravelCard) card;

        mFromLabel.setText(ResourceUtils.getString(AppResources.StringRes.fromLabel));
        mToLabel.setText(ResourceUtils.getString(AppResources.StringRes.toLabel));

        // Defaults are applied first and saved values on top. Cities and date come from the card
        // only when they are set; otherwise the placeholders and today's date stay.
        this.resetToDefaults();

        if (!TextUtils.isEmpty(mModel.fromCity)) {
            mFromCityView.setText(mModel.fromCity);
        }

        if (!TextUtils.isEmpty(mModel.toCity)) {
            mToCityView.setText(mModel.toCity);
        }

        if (mModel.year != 0) {

            Calendar chosedDay = Calendar.getInstance();
            chosedDay.clear();
            // The card stores a 1-based month while Calendar uses a 0-based one; for example,
            // month 3 and day 15 become month index 2, day 15. clear() sets the time to midnight
            // so the relative label counts whole days.
            chosedDay.set(mModel.year, mModel.month - 1, mModel.day);
            mDayLabelView.setText(formatRelativeDay(chosedDay));

            mDateView.setText(mModel.month + "月" + mModel.day + "日");
        }

        // Enabling first means a new card never keeps the previous card's disabled state. The form
        // is then locked again if this card's request is pending or finished.
        setControlsEnabled(true);

        if (mModel.info.status == ExpressStatus.PENDING
                || mModel.info.status == ExpressStatus.FINISHED) {
            setControlsEnabled(false);
        }

        // Train tickets: the city row, date row and high-speed row are shown, while the
        // flight-number and airline rows are hidden.
        if (mModel.getCardType() == 109) {
            mTopRow.setVisibility(VISIBLE);
            mFlightNumberRow.setVisibility(GONE);
            mDateRow.setVisibility(VISIBLE);
            mDateRow.setEnabled(true);
            mHighSpeedRow.setVisibility(VISIBLE);
            mAirlineRow.setVisibility(GONE);

            mSeparatorTop.setVisibility(VISIBLE);
            mSeparatorFlightInput.setVisibility(GONE);
            mSeparatorDateRow.setVisibility(VISIBLE);
            mSeparatorRowTwo.setVisibility(VISIBLE);
            mSeparatorAirline.setVisibility(GONE);

            // A non-empty trainType means the last query asked for high-speed trains. The checkbox
            // and label are drawn at full alpha when ticked and at 0.3 when not, as in onClick.
            if (!TextUtils.isEmpty(mModel.trainType)) {
                mHighSpeedLabel.setAlpha(1);
                mHighSpeedCheckBox.setAlpha(1);

                mHighSpeedCheckBox.setChecked(true);
                // The checkbox follows the label's enabled state, which setControlsEnabled has
                // just set for this card.
                mHighSpeedCheckBox.setEnabled(mHighSpeedLabel.isEnabled());
            } else {
                mHighSpeedLabel.setAlpha(0.3f);
                mHighSpeedCheckBox.setAlpha(0.3f);

                mHighSpeedCheckBox.setChecked(false);
                mHighSpeedCheckBox.setEnabled(mHighSpeedLabel.isEnabled());
            }
        } else if (mModel.getCardType() == 133) {
            mTopRow.setVisibility(VISIBLE);
            mFlightNumberRow.setVisibility(GONE);
            mDateRow.setVisibility(VISIBLE);
            mDateRow.setEnabled(true);
            mHighSpeedRow.setVisibility(GONE);
            mAirlineRow.setVisibility(GONE);

            mSeparatorTop.setVisibility(VISIBLE);
            mSeparatorFlightInput.setVisibility(GONE);
            mSeparatorDateRow.setVisibility(VISIBLE);
            mSeparatorRowTwo.setVisibility(GONE);
            mSeparatorAirline.setVisibility(GONE);
        } else if (mModel.getCardType() == 149) {
            mTopRow.setVisibility(VISIBLE);
            mFlightNumberRow.setVisibility(GONE);
            mDateRow.setVisibility(VISIBLE);
            mDateRow.setEnabled(false);
            mHighSpeedRow.setVisibility(GONE);
            mAirlineRow.setVisibility(VISIBLE);

            mSeparatorTop.setVisibility(VISIBLE);
            mSeparatorFlightInput.setVisibility(GONE);
            mSeparatorDateRow.setVisibility(VISIBLE);
            mSeparatorRowTwo.setVisibility(GONE);
            mSeparatorAirline.setVisibility(VISIBLE);

            // A card with no saved airline shows the all-airlines text. The search handler
            // compares the row text with the allAirlines string resource to decide whether to send
            // an airline slot.
            if (TextUtils.isEmpty(mModel.airline)) {
                mAirlineView.setText("所有航空公司");
            } else {
                mAirlineView.setText(mModel.airline);
            }
        } else if (mModel.getCardType() == 150) {

            mTopRow.setVisibility(GONE);
            mFlightNumberRow.setVisibility(VISIBLE);
            mDateRow.setVisibility(GONE);
            mHighSpeedRow.setVisibility(GONE);
            mAirlineRow.setVisibility(GONE);

            mSeparatorTop.setVisibility(GONE);
            mSeparatorDateRow.setVisibility(GONE);
            mSeparatorFlightInput.setVisibility(VISIBLE);
            mSeparatorRowTwo.setVisibility(GONE);
            mSeparatorAirline.setVisibility(GONE);

            mDateView.setEnabled(false);
            mDateView.setAlpha(0.6f);

            // A saved number is shown in the field, stored in mFlightNumber for the search
            // handler, and pushed into the shared speech helper when that helper exists. Otherwise
            // the field is emptied and shows its hint.
            if (!TextUtils.isEmpty(mModel.flightNumber)) {
                mFlightNumberView.setText(mModel.flightNumber);
                mFlightNumber = mModel.flightNumber;
                if (SpeechInputHelper.getInstance() != null) {
                    SpeechInputHelper.getInstance().setText((CharSequence) mFlightNumber);
                }
            } else {
                mFlightNumber = "";
                mFlightNumberView.setText(mFlightNumber);
                mFlightNumberView.setHint("请输入航班号");
            }
        }

        // A card that has already sent its query stays locked; otherwise refreshView runs.
        if (mCard.ready) {
            setControlsEnabled(false);
        } else {
            this.refreshView();
        }
    }

    /**
     * Opens the city picker for the departure city unless the field is disabled, first selecting
     * this card in CardManager. The chosen city goes to both the view and the TravelCard, and the
     * text is shown at full alpha. Cancelling only closes the dialog.
     */
    private View.OnClickListener mFromClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mFromCityView.isEnabled() == false) {
                return;
            }

            if (mModel != null) {
                CardManager.getInstance().select(mModel.info.id);
            }

            // The second constructor argument is true only for card type 133.
            final CityPickerDialog dlg = new CityPickerDialog(getContext(), mCard.getCardType() == 133);
            dlg.setCitySelectListener(new CitySelectListener() {
                @Override
                public void onCancel() {
                    dlg.dismiss();
                }

                @Override
                public void onCitySelected(String city) {
                    mFromCityView.setText(city);
                    TravelCard travelCard = (TravelCard) mCard;
                    travelCard.fromCity = city;
                    mFromCityView.setAlpha(1);
                    dlg.dismiss();
                }

            });
            dlg.show();
        }
    };

    /**
     * Same as the departure listener, but for the destination view and card.toCity.
     */
    private View.OnClickListener mToClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mToCityView.isEnabled() == false) {
                return;
            }

            if (mModel != null) {
                CardManager.getInstance().select(mModel.info.id);
            }

            final CityPickerDialog dlg = new CityPickerDialog(getContext(), mCard.getCardType() == 133);
            dlg.setCitySelectListener(new CitySelectListener() {
                @Override
                public void onCancel() {
                    dlg.dismiss();
                }

                @Override
                public void onCitySelected(String city) {
                    mToCityView.setText(city);
                    TravelCard travelCard = (TravelCard) mCard;
                    travelCard.toCity = city;
                    mToCityView.setAlpha(1);
                    dlg.dismiss();
                }

            });
            dlg.show();
        }
    };

    /**
     * Opens the date picker seeded with the shown date unless the date text is disabled, as it is
     * for type-150 cards, then selects this card.
     */
    private View.OnClickListener mDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mDateView.isEnabled() == false) {
                return;
            }

            showDatePicker((String) mDateView.getText());

            if (mModel != null) {
                CardManager.getInstance().select(mModel.info.id);
            }
        }
    };

    /**
     * Shows the airline picker over mAirlineNames. It does nothing when the airline text is
     * disabled or the list is still null or empty.
     */
    private View.OnClickListener mAirlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mAirlineView.isEnabled() == false || mAirlineNames == null || mAirlineNames.size() == 0) {
                return;
            }

            sOptionsPicker = new OptionsPicker.Builder(getContext(), new OptionsPicker.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 is the picked row's index into mAirlineNames, the list given to
                    // setPicker. The name goes to the view and to mModel.airline, which bindCard
                    // reads back.
                    mAirlineView.setText(mAirlineNames.get(options1));
                    mModel.airline = mAirlineNames.get(options1);
                }
            }).build();

            sOptionsPicker.setPicker(mAirlineNames);
            sOptionsPicker.show();
        }
    };

    /**
     * Receives typed text from SpeechInputHelper. The value is kept in mFlightNumber and the model
     * while the view's own text is cleared, leaving only a hint when the value is empty. Expects a
     * bound card, since it writes to mModel.
     */
    @Override
    public void onTextChanged(CharSequence text) {
        mFlightNumber = text.toString();
        mFlightNumberView.setText("");

        if (TextUtils.isEmpty(mFlightNumber)) {
            mFlightNumberView.setHint("请输入航班号");
        } else {
            mFlightNumberView.setHint("");
        }

        mModel.setFlightNumber(text.toString());
    }

    /**
     * Receives recognized speech. Unlike onTextChanged it shows the word in the field and clears
     * the hint when the word is non-empty, then stores it in mFlightNumber and the model.
     */
    @Override
    public void onSpeechResult(String word) {
        mFlightNumber = word.toString();
        if (!TextUtils.isEmpty(mFlightNumber)) {
            mFlightNumberView.setHint("");
        }
        mFlightNumberView.setText(mFlightNumber);
        mModel.setFlightNumber(word);
    }

    /**
     * Same re-attach rule as onBoundsChanged, run when speech input begins.
     */
    @Override
    public void onSpeechStart() {
        if (mModel != null && !mModel.ready && mModel.getCardType() == 150) {
            SpeechInputHelper.attach(mFlightNumberView, CardManager.getInstance().getHint(mModel));
        }
    }

    /**
     * Same re-attach rule as onBoundsChanged, run when speech input ends.
     */
    @Override
    public void onSpeechEnd() {
        if (mModel != null && !mModel.ready && mModel.getCardType() == 150) {
            SpeechInputHelper.attach(mFlightNumberView, CardManager.getInstance().getHint(mModel));
        }
    }

    /**
     * Puts the form back to its empty state. Both cities show the placeholder that the search
     * handler treats as missing, the date is today with its relative label, and the high-speed box
     * is ticked. bindCard calls this before applying the new card's saved values.
     */
    void resetToDefaults() {
        mFromCityView.setText(ResourceUtils.getString(AppResources.StringRes.cityPlaceholder));

        mToCityView.setText(ResourceUtils.getString(AppResources.StringRes.cityPlaceholder));

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        // today still carries the current time, which is less than one day past midnight, so
        // formatRelativeDay returns 今天.
        mDayLabelView.setText(formatRelativeDay(today));
        mDateView.setText(month + "月" + day + "日");
        mHighSpeedCheckBox.setChecked(true);
    }

    /**
     * On each finger-down anywhere in the card, tells ExpressEventHelper that touch is active
     * before the normal dispatch. Every other action passes straight through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ExpressEventHelper.setTouchActive(true);
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shared handler for the swap icon, the high-speed checkbox and label, and the flight-number
     * field. When a card is bound, any click first selects it in CardManager, even if the clicked
     * control is disabled and its branch below returns early.
     */
    @Override
    public void onClick(View v) {

        if (mModel != null) {
            CardManager.getInstance().select(mModel.info.id);
        }

        if (v == mSwapButton) {
            if (mSwapButton.isEnabled() == false) {
                return;
            }

            // Swaps only the two texts, placeholder included. The card's fromCity and toCity stay
            // unchanged until a city pick or the search handler writes them.
            String from = mFromCityView.getText().toString();
            mFromCityView.setText(mToCityView.getText());
            mToCityView.setText(from);
        }

        if (v == mHighSpeedCheckBox) {
            if (mHighSpeedCheckBox.isEnabled() == false) {
                return;
            }

            // Reads the box's current checked state and sets the alpha of the box and its label to
            // match.
            if (mHighSpeedCheckBox.isChecked()) {
                mHighSpeedLabel.setAlpha(1);
                mHighSpeedCheckBox.setAlpha(1);
            } else {
                mHighSpeedLabel.setAlpha(0.3f);
                mHighSpeedCheckBox.setAlpha(0.3f);
            }
        }

        // Tapping the label toggles the box by hand and updates the same alpha pair. It is gated
        // on the checkbox's enabled state, not the label's.
        if (v == mHighSpeedLabel) {
            if (mHighSpeedCheckBox.isEnabled() == false) {
                return;
            }
            if (mHighSpeedCheckBox.isChecked()) {
                mHighSpeedCheckBox.setChecked(false);
                mHighSpeedLabel.setAlpha(0.3f);
                mHighSpeedCheckBox.setAlpha(0.3f);
            } else {
                mHighSpeedCheckBox.setChecked(true);
                mHighSpeedLabel.setAlpha(1);
                mHighSpeedCheckBox.setAlpha(1);
            }
        }

        // For an unsent type-150 card, attaches the speech helper with this view passed as both
        // listener arguments. It also passes the card's saved flight number as hintText, then the
        // current mFlightNumber.
        if (mFlightNumberView == v) {
            if (mFlightNumberView.isEnabled() == false) {
                return;
            }

            if (mModel != null && !mModel.ready && mModel.getCardType() == 150) {

                String hintText = mModel == null ? "" : mModel.flightNumber;
                SpeechInputHelper.attach(mFlightNumberView,
                        this,
                        this,
                        hintText,
                        mFlightNumber,
                        CardManager.getInstance().getHint(mModel));
            }
        }
    }

    /**
     * After the normal layout pass, re-attaches the speech helper for an unsent type-150 card,
     * using the same check as onBoundsChanged.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mModel != null && !mModel.ready && mModel.getCardType() == 150) {
            SpeechInputHelper.attach(mFlightNumberView, CardManager.getInstance().getHint(mModel));
        }
    }
}
