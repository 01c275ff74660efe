package SmartService;

/** Protocol struct of the assistant server (SmartService.SurroundSpotInfo): one place nearby. */
public class SurroundSpotInfo {
    public String url = "";
    public String name = "";
    public String address = "";
    /** Metres away. */
    public int distance = 0;
}
