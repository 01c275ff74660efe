package TIRI;

/** Protocol struct of the assistant server (TIRI.BaikeSource): the fields the cards read. */
public class BaikeSource {
    public String url = "";
    public String name = "";
    public String iconUrl = "";
}
