package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server: the places nearby. */
public class SurroundSpotRsp {
    public ArrayList<SurroundSpotInfo> spots = new ArrayList<SurroundSpotInfo>();
    public String moreUrl = "";
}
