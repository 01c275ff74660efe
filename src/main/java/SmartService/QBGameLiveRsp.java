package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.QBGameLiveRsp): game live streams and the link to all. */
public class QBGameLiveRsp {
    public ArrayList<QBGameLiveItem> items = new ArrayList<QBGameLiveItem>();
    public String moreUrl = "";
}
