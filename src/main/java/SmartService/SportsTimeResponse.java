package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.SportsTimeResponse): the fields the cards read. */
public class SportsTimeResponse {
    public LinkObj link = null;
    public ArrayList<SportsDataObj> dataList = new ArrayList<SportsDataObj>();
}
