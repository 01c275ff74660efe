package SmartService4Flight;

/** Protocol struct of the assistant server: where a flight leaves or lands (city and airport). */
public class FlightPort {
    public City city = new City();
    public String airport = "";
}
