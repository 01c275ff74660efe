package SmartService;

/** Protocol struct of the assistant server: one side of a match. */
public class SportsTeam {
    public String name = "";
    public String logoUrl = "";
    public int score = 0;
}
