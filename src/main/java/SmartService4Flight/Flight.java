package SmartService4Flight;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService4Flight.Flight): one flight; times in seconds since 1970. */
public class Flight {
    public FlightPort departure = new FlightPort();
    public FlightPort arrival = new FlightPort();
    public long departTime = 0;
    public long arriveTime = 0;
    public ArrayList<Cabin> cabins = new ArrayList<Cabin>();
    public String airlineLogo = "";
    public String airlineName = "";
    public String flightNo = "";
    public Aircraft aircraft = new Aircraft();
    public String detailUrl = "";
}
