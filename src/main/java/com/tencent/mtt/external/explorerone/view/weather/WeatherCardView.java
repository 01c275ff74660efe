/*
 * Shows a weather card. The constructor builds a fixed summary inside contentLayout: temperature
 * and description beside an icon, then a line with the temperature range, day and wind, plus a
 * condition text. bindWeather fills that summary from the first city of a weather response. When
 * the city's currentIndex is negative, a separator and a ForecastListView are created once, reused
 * on later binds, and filled with each day from the second one on; otherwise both are hidden.
 * getWeatherIconRes turns weather codes into icons for both the summary and the forecast rows.
 * Tapping the content opens the city url and reports position -2.
 */
package com.tencent.mtt.external.explorerone.view.weather;

import SmartAssistant.DobbyCityWeatherInfo;
import SmartAssistant.DobbyWeatherServiceRes;
import SmartAssistant.DobbyWeatherSimple;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.AssistantStats;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.weather.WeatherEvent;
import com.tencent.mtt.external.explorerone.view.SeparatorView;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.R;

import java.util.ArrayList;

/**
 * The summary views are kept as fields so each bind updates them in place instead of rebuilding
 * them; linkUrl passes the click target from bindWeather to onClick.
 */
public class WeatherCardView extends BaseCardView implements View.OnClickListener {
    
	private QBTextView temperatureView;
	private QBTextView descriptionView;
	private QBImageView iconView;
	private QBTextView windView;
	private QBTextView rangeView;
	
	private ForecastListView forecastList;
	
	/**
	 * Set from the city url on each bind that gets past the early checks; otherwise it keeps its
	 * previous value.
	 */
	private String linkUrl = null;

	private int flag = 0;

	/**
	 * Null until the first bind that needs the forecast list, then kept and shown or hidden on
	 * later binds.
	 */
	SeparatorView separator = null;
	
	// Maps a weather code to its icon
	public static int getWeatherIconRes(int intValue) {
		int resID = R.drawable.weather_icon_code_0;
        // Several codes share one drawable: 3, 4, 5, 6 and 8 all give weather_icon_code_3, and 9
        // to 12 plus 15 give weather_icon_code_9. Any code outside 0 to 16 falls back to the
        // code-0 icon.
        switch(intValue){
        case 0:
        	resID = R.drawable.weather_icon_code_0;
            break;
        case 1:
        	resID = R.drawable.weather_icon_code_1;
            break;
        case 2:
        	resID = R.drawable.weather_icon_code_2;
            break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 8:
        	resID = R.drawable.weather_icon_code_3;
            break;
        case 7:
        	resID = R.drawable.weather_icon_code_7;
            break;
        case 9:
        case 10:
        case 11:
        case 12:
        case 15:
        	resID = R.drawable.weather_icon_code_9;
            break;
        case 13:
        case 14:
        	resID = R.drawable.weather_icon_code_13;
            break;
        case 16:
        	resID = R.drawable.weather_icon_code_16;
            break;
        default:
        	resID = R.drawable.weather_icon_code_0;
		}
		return resID;
	}
	
    public WeatherCardView(Context context) {
        super(context, 1);
        // Padding is cardview_padding on the left, top and right, and the smaller
        // cardview_padding_small at the bottom.
        container.setPadding(ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_padding),
    			ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_padding),
    			ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_padding),
    			ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_padding_small));
    	
    	int singleCardWidth = ExplorerUtils.getCardWidth(false);
    	contentLayout = new QBLinearLayout(context);
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.WRAP_CONTENT,
    																	LinearLayout.LayoutParams.WRAP_CONTENT);
    	contentLayout.setOrientation(QBLinearLayout.VERTICAL);
    	container.addView(contentLayout, layoutParams);
    	
    	// topRow is fixed at the weather icon height. bottomRow's height is the landscape left
    	// margin dimension, with weather_row_margin_bottom below it.
    	topRow = new QBLinearLayout(context);
    	topRow.setOrientation(QBLinearLayout.HORIZONTAL);
    	layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ResourceUtils.getDimensionPixelOffset(R.dimen.weather_icon_size));
    	topRow.setLayoutParams(layoutParams);
    	
    	bottomRow = new QBLinearLayout(context);
    	layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_landscape_left_margin));
    	layoutParams.bottomMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.weather_row_margin_bottom);
    	bottomRow.setOrientation(QBLinearLayout.HORIZONTAL);
    	bottomRow.setLayoutParams(layoutParams);
    	
    	contentLayout.addView(topRow);
    	contentLayout.addView(bottomRow);
    	
    	QBLinearLayout descripContainer = new QBLinearLayout(context);
    	descripContainer.setOrientation(QBLinearLayout.HORIZONTAL);
    	descripContainer.setPadding(0, 0, 0, ResourceUtils.getDimensionPixelOffset(R.dimen.weather_row_margin_bottom));
    	// The description block is as wide as a single card and also has weight 1 inside topRow,
    	// and the icon follows it in the same row.
    	layoutParams = new LinearLayout.LayoutParams(singleCardWidth, ResourceUtils.getDimensionPixelOffset(R.dimen.weather_icon_size));
    	layoutParams.weight = 1;
    	topRow.addView(descripContainer, layoutParams);
    	
    	temperatureView = new QBTextView(context);
    	temperatureView.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.cardview_icon_size) - 20);
    	temperatureView.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);
    	temperatureView.setId(1);
    	temperatureView.setGravity(Gravity.LEFT | Gravity.TOP);
    	descripContainer.addView(temperatureView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

    	descriptionView = new QBTextView(context);
    	descriptionView.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.weather_description_text_size));
    	descriptionView.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);
    	descriptionView.setId(2);
    	descriptionView.setGravity(Gravity.BOTTOM);
    	descripContainer.addView(descriptionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	
    	iconView = new QBImageView(context);
     	ExplorerUtils.applyImageStyle(iconView);
    	iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	iconView.setId(4);
    	layoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.weather_icon_size), ResourceUtils.getDimensionPixelSize(R.dimen.weather_icon_size));
    	layoutParams.gravity = Gravity.BOTTOM;
    	topRow.addView(iconView, layoutParams); 

    	windView = new QBTextView(context);
    	windView.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.weather_small_text_size));
    	windView.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);
    	windView.setAlpha(0.6f);
    	windView.setId(3);
    	layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	layoutParams.weight = 1;
    	bottomRow.addView(windView, layoutParams);

    	rangeView = new QBTextView(context);
    	rangeView.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.weather_small_text_size));
    	rangeView.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);
    	rangeView.setAlpha(0.6f);
    	rangeView.setId(5);
    	rangeView.setGravity(Gravity.CENTER);
    	layoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.weather_icon_size), LinearLayout.LayoutParams.WRAP_CONTENT);
    	layoutParams.gravity = Gravity.RIGHT;
    	bottomRow.addView(rangeView, layoutParams);
    	
    	// Clicks on contentLayout, which later also holds the separator and forecast list, go to
    	// onClick below.
    	contentLayout.setOnClickListener(this);
    }
    
    /**
     * Declared after the constructor but assigned inside it; protected, so subclasses can reach
     * the two summary rows.
     */
    protected QBLinearLayout topRow;
    protected QBLinearLayout bottomRow;
    QBLinearLayout contentLayout;
    
    public void bindWeather(DobbyWeatherServiceRes weatherResult) {

        // Binds only when retCode is zero and the city list is not empty; otherwise the previous
        // contents stay as they are. Only the first city is used.
        if(weatherResult != null && weatherResult.retCode == 0 && weatherResult.cityWeatherList.size() != 0) {
        	DobbyCityWeatherInfo cwinfo = weatherResult.cityWeatherList.get(0);
    		int todayIndex = 0;

        	// Labels the first three days by position before any index is chosen; days from the
        	// fourth on keep the dayName they arrived with.
        	for(int i = 0; i < cwinfo.weatherList.size(); ++i) {
        		DobbyWeatherSimple wsimple = cwinfo.weatherList.get(i);
				switch(i) {
				case 0:{
						wsimple.dayName = "今天";
						break;
					}
				case 1:{
						wsimple.dayName = "明天";
						break;
					}
				case 2:{
						wsimple.dayName = "后天";
						break;
					}
				}
        	}
        	
			// A negative current index shows the forecast list from the second day on
			if(cwinfo.currentIndex < 0) {
        		todayIndex = 1;
        	}
        	
        	// Out-of-range indexes fall back to day 0: with three days, a currentIndex of 5 or -1
        	// gives 0, while 2 gives 2.
        	int index = (cwinfo.currentIndex > -1 && cwinfo.currentIndex < cwinfo.weatherList.size()) ? cwinfo.currentIndex : 0;
        	// An empty day list returns here, before any view or linkUrl is changed; the labelling
        	// loop above did nothing in that case.
        	if(cwinfo.weatherList.size() == 0) {
        		return;
        	}
            DobbyWeatherSimple currWsimple = cwinfo.weatherList.get(index);
            
            temperatureView.setText(currWsimple.temperature + "°");
            descriptionView.setText(currWsimple.description);
            // weatherCode must be a decimal integer string; anything else makes Integer.parseInt
            // throw a NumberFormatException out of bindWeather.
            iconView.setImageDrawable(ResourceUtils.getDrawable(getWeatherIconRes(Integer.parseInt(currWsimple.weatherCode))));
            ExplorerUtils.applyImageStyle(iconView);
            rangeView.setText(currWsimple.condition);

            // For example, min 3, max 9, a day label d and wind W give "3°/9°  d  W", with two
            // spaces between the parts.
            String windstr = currWsimple.minTemp + "°/" + currWsimple.maxTemp + "°  " + currWsimple.dayName + "  " + currWsimple.wind;

            windView.setText(windstr);
            
            linkUrl = cwinfo.url;
            
            // The forecast list and separator are hidden first, so a bind with a non-negative
            // currentIndex leaves only the summary visible.
            int visibility = View.GONE;
            if(forecastList != null && forecastList.getVisibility() == View.VISIBLE) {
            	forecastList.setVisibility(visibility);
            }

            if(separator != null && separator.getVisibility() == View.VISIBLE) {
            	separator.setVisibility(visibility);
            }
            // todayIndex is 1 only when currentIndex was negative; in that case the list covers
            // days from index 1 to the end.
            if(todayIndex != 0) {
            	// The separator and list are created together on the first bind that needs them
            	// and appended in this order, so the separator always sits between bottomRow and
            	// the list.
            	if(separator == null) {
                	separator = new SeparatorView(getContext());
                	LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                	separator.setLayoutParams(lparam);
                	contentLayout.addView(separator);
            	}

            	separator.setVisibility(View.VISIBLE);
            	
            	if(forecastList == null) {
            		forecastList = new ForecastListView(getContext());
                	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                	forecastList.setLayoutParams(params);
                	contentLayout.addView(forecastList);
            	}
            	
            	forecastList.setVisibility(View.VISIBLE);

            	ArrayList<DobbyWeatherSimple> forecastItems = new ArrayList<DobbyWeatherSimple>();

            	// Applies the same positional labels as the first loop, so with todayIndex 1 the
            	// list starts at the second day's label.
            	for(int i = todayIndex; i < cwinfo.weatherList.size(); ++i) {
            		DobbyWeatherSimple wsimple = cwinfo.weatherList.get(i);
            		
					switch(i) {
					case 0:{
							wsimple.dayName = "今天";
							break;
						}
					case 1:{
							wsimple.dayName = "明天";
							break;
						}
					case 2:{
							wsimple.dayName = "后天";
							break;
						}
					}
            		
            		forecastItems.add(wsimple);
            	}
            	
            	forecastList.setForecastItems(forecastItems);
            }
        }
    }
    
    @Override
    public void bindData(BaseCard data) {
    	// 102 is the weather card type
    	if(data.getCardType() == 102) {
    		super.bindData(data);

    		// The cast requires cards of this type to be WeatherEvent instances.
    		DobbyWeatherServiceRes wsrResult = ((WeatherEvent)data).weatherResult;
    		bindWeather(wsrResult);
    	}
    	
    	// Runs for every card type, including cards that skipped binding.
    	refresh();
    }
    
    /**
     * One forecast row: the day label and the range text share the width by weight, and the icon
     * is aligned right. ForecastListView creates a new one for each day.
     */
    private static class DayForecastItemView extends QBLinearLayout {
    	
    	private QBTextView tempView;
    	private QBImageView iconView;
    	private QBTextView dayView;
    	
		public DayForecastItemView(Context context) {
			super(context);
			setOrientation(HORIZONTAL);

	    	dayView = new QBTextView(context);
	    	dayView.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.weather_small_text_size));
	    	dayView.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);
	    	dayView.setAlpha(0.6f);
	    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(	ResourceUtils.getDimensionPixelSize(R.dimen.weather_forecast_icon_size),
	    																		LinearLayout.LayoutParams.WRAP_CONTENT);
	    	layoutParams.weight = 1;
	    	layoutParams.topMargin =  ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_padding_small);
	    	addView(dayView, layoutParams);
	    	
	    	tempView = new QBTextView(context);
	    	tempView.setFontSize(ResourceUtils.getDimensionPixelSize(R.dimen.weather_small_text_size));
	    	tempView.setTextColorIds(R.color.card_text_color_normal, R.color.card_text_color_pressed);
	    	tempView.setAlpha(0.6f);
	    	layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	layoutParams.weight = 1;
	    	layoutParams.topMargin =  ResourceUtils.getDimensionPixelOffset(R.dimen.cardview_padding_small);
	    	addView(tempView, layoutParams);
	    	
	    	iconView = new QBImageView(context);
	     	ExplorerUtils.applyImageStyle(iconView);
	    	iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    	layoutParams = new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.weather_forecast_icon_size),
	    			ResourceUtils.getDimensionPixelSize(R.dimen.weather_forecast_icon_size));
	    	layoutParams.gravity = Gravity.RIGHT;
	    	addView(iconView, layoutParams); 
		}

		/**
		 * Shows the day label, the icon and the text "min°/max°"; for example, 3 and 9 give
		 * "3°/9°". The code must be numeric here as well, or parseInt throws.
		 */
		public void bind(DobbyWeatherSimple item) {
			dayView.setText(item.dayName);

			iconView.setImageDrawable(ResourceUtils.getDrawable(getWeatherIconRes(Integer.parseInt(item.weatherCode))));
	    	
			tempView.setText(item.minTemp + "°/" + item.maxTemp + "°");
		}
    	
    }
	
    /**
     * Vertical list whose rows are rebuilt completely on each setForecastItems call.
     */
    private static class ForecastListView extends QBLinearLayout {

    	private Paint dividerPaint = new Paint();

        public ForecastListView(Context context) {
            super(context);
            super.setOrientation(VERTICAL);
            
            dividerPaint.setColor(ResourceUtils.getColor(R.color.weather_divider_color));
        }
        
        public void setForecastItems(ArrayList<DobbyWeatherSimple> items) {
        	// Removing all children first means each call replaces the rows. An empty list leaves
        	// the view with no rows but does not change its visibility.
        	removeAllViews();
            
            for (int i = 0; i < items.size(); i++) {
            	DobbyWeatherSimple item = items.get(i);
                
            	DayForecastItemView dayItem = new DayForecastItemView(getContext());
                dayItem.setPadding(0, ResourceUtils.getDimensionPixelOffset(R.dimen.weather_forecast_item_padding), 0, ResourceUtils.getDimensionPixelOffset(R.dimen.weather_forecast_item_padding));
                
                addView(dayItem, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                
                dayItem.bind(item);
            }
            
        }
    }

	@Override
	public void onClick(View v) {

		
		// Does nothing until a bind has stored a non-empty url; a null url is skipped as well.
		if(!TextUtils.isEmpty(linkUrl)) {

			ExplorerUtils.openUrl(linkUrl);
			AssistantStats.sendEvent("BPZS08");
			if(card != null) {
				// -2 marks a click on the weather summary in reportClick; the event name is the
				// same one the sports rows send.
				AssistantStats.reportClick(card.session != null ? card.session.sessionId : null,-2,
						card.result != null ? card.result.getDomain() : null,
								card.result != null ? card.result.getIntent() : null,
										card.getRequestTime());
			}
		}
	}
}
