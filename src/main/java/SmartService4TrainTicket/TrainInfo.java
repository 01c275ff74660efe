package SmartService4TrainTicket;

import java.util.ArrayList;

/** Protocol struct of the assistant server (SmartService4TrainTicket.TrainInfo): one train; times as shown ("08:30"). */
public class TrainInfo {
    public String trainNo = "";
    public String departStation = "";
    public String arriveStation = "";
    public String departTime = "";
    public String arriveTime = "";
    public ArrayList<SeatInfo> seats = new ArrayList<SeatInfo>();
    public String detailUrl = "";
}
