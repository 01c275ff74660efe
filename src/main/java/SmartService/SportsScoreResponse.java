package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.SportsScoreResponse): the fields the cards read. */
public class SportsScoreResponse {
    public LinkObj link = null;
    public ArrayList<SportsScore> scoreList = new ArrayList<SportsScore>();
}
