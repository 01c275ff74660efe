package SmartService4Flight;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService4Flight.QueryTicketRsp): the flights found and the link to all. */
public class QueryTicketRsp {
    public ArrayList<Flight> flights = new ArrayList<Flight>();
    public String moreUrl = "";
}
