package TIRI;

/** Protocol struct of the assistant server (TIRI.AstroIntroduction): the fields the cards read. */
public class AstroIntroduction {
    public String title = "";
    public String summary = "";
    public String imageUrl = "";
    public String description = "";
}
