package SmartService;

/** Protocol struct of the assistant server (SmartService.QBGameLiveItem): one game live stream. */
public class QBGameLiveItem {
    public String jumpUrl = "";
    public String imageUrl = "";
    public String title = "";
    public String description = "";
}
