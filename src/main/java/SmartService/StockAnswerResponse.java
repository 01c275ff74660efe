package SmartService;

/** Protocol struct of the assistant server (SmartService.StockAnswerResponse): the fields the cards read. */
public class StockAnswerResponse {
    public String answer = "";
    public String text = "";
}
