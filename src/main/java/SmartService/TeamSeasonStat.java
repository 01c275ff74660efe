package SmartService;

/** Protocol struct of the assistant server (SmartService.TeamSeasonStat): one team's season row. */
public class TeamSeasonStat {
    public String logoUrl = "";
    public String teamName = "";
    public int wins = 0;
    public int losses = 0;
    public int draws = 0;
    public String standing = "";
    public String gamesBehind = "";
}
