package SmartService4Express;

/** Protocol struct: one step of a parcel's way. */
public class ExpressRoute {
    public String content = "";
}
