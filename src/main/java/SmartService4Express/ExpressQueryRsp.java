package SmartService4Express;

/** Protocol struct of the assistant server (SmartService4Express.ExpressQueryRsp): the fields the cards read. */
public class ExpressQueryRsp {
}
