package SmartAssistant;

import java.util.ArrayList;

/** Protocol struct of the assistant server: one city's days of weather. */
public class DobbyCityWeatherInfo {
    public ArrayList<DobbyWeatherSimple> weatherList = new ArrayList<DobbyWeatherSimple>();
    /** The position of today in weatherList; negative when today is not in it. */
    public int currentIndex = 0;
    public String url = "";
}
