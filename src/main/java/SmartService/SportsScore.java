package SmartService;

/** Protocol struct of the assistant server (SmartService.SportsScore): one match. */
public class SportsScore {
    /** The match state as the server words it. */
    public String status = "";
    public LinkObj link = new LinkObj();
    public String competition = "";
    public String round = "";
    public String matchTime = "";
    public SportsTeam homeTeam = new SportsTeam();
    public SportsTeam visitTeam = new SportsTeam();
}
