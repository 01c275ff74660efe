package SmartAssistant;

import java.util.ArrayList;

/** Protocol struct: one slot of a {@link Semantic}; each value is a slot struct in JCE bytes. */
public class SemanticSlot {
    public String name = "";
    public String type = "";
    public int count = 0;
    public ArrayList<byte[]> values = null;
}
