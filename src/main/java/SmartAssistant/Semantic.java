package SmartAssistant;

import java.util.ArrayList;

/** Protocol struct of the assistant server: a query already parsed into domain, intent and slots. */
public class Semantic {
    public String query = "";
    public String domain = "";
    public String intent = "";
    public ArrayList<SemanticSlot> slots = null;
    /** Whether the server still parses the query itself. */
    public boolean needParse = false;
}
