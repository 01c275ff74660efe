package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.SportRecord): the fields the cards read. */
public class SportRecord {
    /** 1: wins/losses/standing/games behind; 2: wins/draws/losses/standing. */
    public int type = 0;
    public String title = "";
    public String subTitle = "";
    public ArrayList<TeamSeasonStat> stats = new ArrayList<TeamSeasonStat>();
    public ArrayList<TeamSeasonStat> records = new ArrayList<TeamSeasonStat>();
    public LinkObj link = null;
}
