package SmartService4Express;

import java.util.ArrayList;

/** Protocol struct: one parcel. status: 0 on the way, 1 picked up, 2 exception, 3 signed, 4 returned, 5 delivering, 6 returning. */
public class UserExpressInfo {
    public ExpressCompany company = new ExpressCompany();
    public String number = "";
    public int status = 0;
    /** Newest first. */
    public ArrayList<ExpressRoute> routes = new ArrayList<ExpressRoute>();
    public String url = "";
}
