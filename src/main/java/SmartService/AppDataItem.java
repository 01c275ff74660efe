package SmartService;

/**
 * Protocol struct of the assistant server (SmartService.AppDataItem): one app. Status 0: open it when the
 * package is installed, else download it; 1: open its detail page.
 */
public class AppDataItem {
    public String iconUrl = "";
    public String appName = "";
    public String description = "";
    public String packageName = "";
    public int status = 0;
    public String detailUrl = "";
}
