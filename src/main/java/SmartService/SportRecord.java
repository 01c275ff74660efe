package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.SportRecord): the fields the cards read. */
public class SportRecord {
    /** 1: wins/losses/standing/games behind; 2: wins/draws/losses/standing. */
    public int type = 0;
    public String title = "";
    public String subTitle = "";
    public ArrayList<TeamSeasonStat> stats = new ArrayList<TeamSeasonStat>();
    /** The same list as stats: the card counts its rows in it, the view lists them. */
    public ArrayList<TeamSeasonStat> records = stats;
    public LinkObj link = null;
}
