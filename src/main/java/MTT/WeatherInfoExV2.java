package MTT;

import java.util.ArrayList;

/** The weather of a place: page url, place name, day forecasts (today first), warnings and air quality. */
public class WeatherInfoExV2 {
    public String url = "";
    public String location = "";
    public ArrayList<WeatherInfo2> forecasts;
    public ArrayList<WebWeatherWarningInfo> warnings;
    public PM25Data pm25;
}
