package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.NewsResponse): the fields the cards read. */
public class NewsResponse {
    public ArrayList<NewsDataObj> newsList = new ArrayList<NewsDataObj>();
    public LinkObj source = null;
    /** The link to more news. */
    public LinkObj moreInfo = new LinkObj();
}
