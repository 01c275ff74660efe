package SmartService4TrainTicket;

/** Protocol struct of the assistant server (SmartService4TrainTicket.SeatInfo): one seat class, tickets left and price. */
public class SeatInfo {
    public String name = "";
    public int count = 0;
    public float price = 0;
}
