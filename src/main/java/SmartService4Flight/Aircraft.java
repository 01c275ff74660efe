package SmartService4Flight;

/** Protocol struct of the assistant server: the plane of a flight. */
public class Aircraft {
    public String model = "";
}
