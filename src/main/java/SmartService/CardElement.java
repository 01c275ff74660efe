package SmartService;

/** Protocol struct of the assistant server (SmartService.CardElement): one text or icon URL of a general card row, and its style (1-3). */
public class CardElement {
    public String value = "";
    public int style = 0;
}
