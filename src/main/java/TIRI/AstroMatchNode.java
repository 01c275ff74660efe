package TIRI;

/** Protocol struct of the assistant server (TIRI.AstroMatchNode): the fields the cards read. */
public class AstroMatchNode {
    public String firstSign = "";
    public String secondSign = "";
    public int matchIndex = 0;
    public String description = "";
}
