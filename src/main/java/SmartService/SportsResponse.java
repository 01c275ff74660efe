package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.SportsResponse): the fields the cards read. */
public class SportsResponse {
    public LinkObj link = null;
    public ArrayList<SportsDataObj> dataList = new ArrayList<SportsDataObj>();
    public ArrayList<SportsScore> scoreList = new ArrayList<SportsScore>();
}
