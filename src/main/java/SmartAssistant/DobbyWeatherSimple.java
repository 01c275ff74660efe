package SmartAssistant;

/** Protocol struct of the assistant server: one day's weather. */
public class DobbyWeatherSimple {
    public String dayName = "";
    public String temperature = "";
    public String description = "";
    /** The weather kind as a decimal number. */
    public String weatherCode = "0";
    public String condition = "";
    public String minTemp = "";
    public String maxTemp = "";
    public String wind = "";
}
