package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.CRecipeDataResponse): the fields the cards read. */
public class CRecipeDataResponse {
    public ArrayList<CRecipeData> recipes = new ArrayList<CRecipeData>();
    public String moreUrl = "";
}
