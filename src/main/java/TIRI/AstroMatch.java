package TIRI;

import java.util.ArrayList;

/** Protocol struct of the assistant server (TIRI.AstroMatch): the fields the cards read. */
public class AstroMatch {
    public ArrayList<AstroMatchNode> nodes = new ArrayList<AstroMatchNode>();
    /** The page the answer links to. */
    public String url = "";
}
