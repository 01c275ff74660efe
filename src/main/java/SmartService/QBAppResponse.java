package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.QBAppResponse): apps found and the link to all. */
public class QBAppResponse {
    public ArrayList<AppDataItem> appList = new ArrayList<AppDataItem>();
    public String moreUrl = "";
}
