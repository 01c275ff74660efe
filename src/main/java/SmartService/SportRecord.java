package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.SportRecord): the fields the cards read. */
public class SportRecord {
    public ArrayList<TeamSeasonStat> records = new ArrayList<TeamSeasonStat>();
}
