package MTT;

/** A weather warning: its type text and level ("1".."4"). */
public class WebWeatherWarningInfo {
    public String warningType = "";
    public String level = "";
}
