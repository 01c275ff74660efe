package MTT;

/** The app-distribution server's answer: result 0 and the package's signature, or a failure code. */
public class GetDistPkgSigRsp {
    public int result;
    public String signature = "";
}
