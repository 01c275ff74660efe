package SmartService4TrainTicket;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService4TrainTicket.QueryRsp): the trains found and the link to all. */
public class QueryRsp {
    public ArrayList<TrainInfo> trains = new ArrayList<TrainInfo>();
    public String moreUrl = "";
}
