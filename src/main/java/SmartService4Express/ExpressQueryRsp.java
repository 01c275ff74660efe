package SmartService4Express;

/** Protocol struct of the assistant's express service (SmartService4Express.ExpressQueryRsp). */
public class ExpressQueryRsp {
    public UserExpressInfo info = new UserExpressInfo();
}
