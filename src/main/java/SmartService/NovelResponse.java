package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.NovelResponse): the novels that answer a query, by name. */
public class NovelResponse {
    public ArrayList<String> novelList = new ArrayList<String>();
}
