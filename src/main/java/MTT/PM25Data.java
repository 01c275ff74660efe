package MTT;

/** Air quality of a place: its level text and index. */
public class PM25Data {
    public String level = "";
    public int aqi;
}
