package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.QBGameNewsItem): one game news item; publishTime in seconds since 1970. */
public class QBGameNewsItem {
    public String jumpUrl = "";
    public ArrayList<String> imageUrls = new ArrayList<String>();
    public String title = "";
    public long publishTime = 0;
}
