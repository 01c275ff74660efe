package SmartAssistant;

import java.util.ArrayList;

/**
 * Protocol struct of the assistant server: a query already parsed into domain, intent and slots.
 * The fields keep the struct's wire names: a = query, b = domain, c = intent, d = slots,
 * e = whether the server still parses the query itself.
 */
public class Semantic {
    public String a = "";
    public String b = "";
    public String c = "";
    public ArrayList<SemanticSlot> d = null;
    public boolean e = false;
}
