package SmartAssistant;

import java.util.ArrayList;

/**
 * Protocol struct: one slot of a {@link Semantic}; each value is a slot struct in JCE bytes.
 * Wire names: a = name, b = type, c = count, d = values.
 */
public class SemanticSlot {
    public String a = "";
    public String b = "";
    public int c = 0;
    public ArrayList<byte[]> d = null;
}
