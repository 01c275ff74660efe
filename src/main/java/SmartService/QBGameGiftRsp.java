package SmartService;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService.QBGameGiftRsp): game gift packs and the link to all. */
public class QBGameGiftRsp {
    public ArrayList<QBGameGiftItem> giftList = new ArrayList<QBGameGiftItem>();
    public String moreUrl = "";
}
