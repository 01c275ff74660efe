package SmartService;

/** Protocol struct of the assistant server (SmartService.CRecipeData): the fields the cards read. */
public class CRecipeData {
    public String name = "";
    public int cookCount = 0;
    public LinkObj image = new LinkObj();
    public String detailUrl = "";
}
