package SmartService4Flight;

/** Protocol struct of the assistant server: a city of a flight. */
public class City {
    public String name = "";
}
