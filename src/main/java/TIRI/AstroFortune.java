package TIRI;

/** Protocol struct of the assistant server (TIRI.AstroFortune): the fields the cards read. */
public class AstroFortune {
    public String title = "";
    public String summary = "";
    public float score = 0f;
    public String imageUrl = "";
    public String description = "";
    /** The page the answer links to. */
    public String url = "";
}
