package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.SportsChannelResponse): the fields the cards read. */
public class SportsChannelResponse {
    public LinkObj link = null;
    public ArrayList<SportsDataObj> dataList = new ArrayList<SportsDataObj>();
}
