package MTT;

/** A points notice shown on the user's account (type 1: not yet read). */
public class PointDocumentItem {
    public int type;
}
