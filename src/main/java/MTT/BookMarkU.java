package MTT;

/** One bookmark record as the bookmark file and the sync server give it. */
public class BookMarkU {
    public int id;
    public String title;
    public String url;
    public int parentId;
    public int type;
    public int order;
    public long lastSyncTime;
    public int platform;
}
