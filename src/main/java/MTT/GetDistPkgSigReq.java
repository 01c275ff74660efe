package MTT;

/** Asks the app-distribution server for the signature of a downloaded package. */
public class GetDistPkgSigReq {
    public String packageName = "";
    public String url = "";
    public int versionCode;
    public String referer = "";
    /** 0 a download from a web page, 1 from elsewhere. */
    public int sourceType;
}
