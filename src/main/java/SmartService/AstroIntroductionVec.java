package SmartService;

import TIRI.AstroIntroduction;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.AstroIntroductionVec): the fields the cards read. */
public class AstroIntroductionVec {
    public ArrayList<AstroIntroduction> introductions = new ArrayList<AstroIntroduction>();
    /** The page the answer links to. */
    public String url = "";
}
