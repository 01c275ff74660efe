package SmartService;

/** Protocol struct of the assistant server (SmartService.LinkObj): the fields the cards read. */
public class LinkObj {
    public String url = "";
    public String title = "";
}
