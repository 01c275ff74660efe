package MTT;

/** One day's forecast: temperatures (degrees C), weather state code and its description. */
public class WeatherInfo2 {
    public int currentTemp;
    public int maxTemp;
    public int minTemp;
    public int weatherState;
    public String description = "";
}
