package SmartService;

import java.util.ArrayList;
import java.util.Map;

/**
 * Protocol struct of the assistant server (SmartService.ComplexCommCardItem): one row of a general card; each
 * line of the row maps a slot key (5 icon, 100 text, 101/102 right column) to its element.
 */
public class ComplexCommCardItem {
    public ArrayList<Map<Integer, CardElement>> elements = new ArrayList<Map<Integer, CardElement>>();
    public String url = "";
}
