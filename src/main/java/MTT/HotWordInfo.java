package MTT;

/** A hot search word the notification shows, with its link, report keys, icon/background and display window. */
public class HotWordInfo {
    public String title = "";
    public String url = "";
    public String source = "";
    public String reportKey = "";
    public int reportType;
    public String reportExtra = "";
    public String iconUrl = "";
    public String backgroundUrl = "";
    /** 1 marks a festival background. */
    public int festivalFlag;
    /** Last moment (seconds since the epoch) the festival background is shown. */
    public int effectiveTime;
    /** Minutes between two hot words. */
    public int refreshPeriod;
}
