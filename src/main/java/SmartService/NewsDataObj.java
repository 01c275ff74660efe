package SmartService;

/** Protocol struct of the assistant server (SmartService.NewsDataObj): one news item. */
public class NewsDataObj {
    public String imageUrl = "";
    public String title = "";
    public String source = "";
    public String time = "";
    public String url = "";
}
