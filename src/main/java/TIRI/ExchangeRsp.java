package TIRI;

/** Protocol struct of the assistant server (TIRI.ExchangeRsp): the fields the cards read. */
public class ExchangeRsp {
    public String fromAmount = "";
    public String fromCurrency = "";
    public String toAmount = "";
    public String toCurrency = "";
    public long updateTime = 0L;
}
