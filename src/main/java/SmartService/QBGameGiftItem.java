package SmartService;

/** Protocol struct of the assistant server (SmartService.QBGameGiftItem): one game gift pack. */
public class QBGameGiftItem {
    public String iconUrl = "";
    public String title = "";
    public String description = "";
    public String giftUrl = "";
}
