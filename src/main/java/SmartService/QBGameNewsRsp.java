package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.QBGameNewsRsp): game news and the link to all. */
public class QBGameNewsRsp {
    public ArrayList<QBGameNewsItem> items = new ArrayList<QBGameNewsItem>();
    public String moreUrl = "";
}
