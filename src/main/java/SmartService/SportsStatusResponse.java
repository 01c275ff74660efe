package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.SportsStatusResponse): the fields the cards read. */
public class SportsStatusResponse {
    public LinkObj link = null;
    public ArrayList<SportsDataObj> dataList = new ArrayList<SportsDataObj>();
}
