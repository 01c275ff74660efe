package SmartService4Express;

/** Protocol struct: the carrier of a parcel. */
public class ExpressCompany {
    public String name = "";
}
