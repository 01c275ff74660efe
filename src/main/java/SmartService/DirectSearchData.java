package SmartService;

/** Protocol struct of the assistant server (SmartService.DirectSearchData): the fields the cards read. */
public class DirectSearchData {
    public String title = "";
    public String content = "";
    public String url = "";
    public String imageUrl = "";
    public String source = "";
}
