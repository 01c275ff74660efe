package TIRI;

/** Protocol struct of the assistant server: an encyclopedia answer, the fields its card binds. */
public class BaikeRsp {
    public String title = "";
    public String summary = "";
    public String imageUrl = "";
    public String linkUrl = "";
    public BaikeSource source = null;
}
