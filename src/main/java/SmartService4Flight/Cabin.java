package SmartService4Flight;

/** Protocol struct of the assistant server: a cabin class of a flight and its price. */
public class Cabin {
    public int price = 0;
}
