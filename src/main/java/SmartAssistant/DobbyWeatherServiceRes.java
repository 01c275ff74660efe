package SmartAssistant;

import java.util.ArrayList;

/** Protocol struct of the assistant server: a weather answer, one entry per city asked about. */
public class DobbyWeatherServiceRes {
    /** 0 when the answer holds weather. */
    public int retCode = 0;
    public ArrayList<DobbyCityWeatherInfo> cityWeatherList = new ArrayList<DobbyCityWeatherInfo>();
}
