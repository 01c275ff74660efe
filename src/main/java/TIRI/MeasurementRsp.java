package TIRI;

/** Protocol struct of the assistant server (TIRI.MeasurementRsp): the fields the cards read. */
public class MeasurementRsp {
    public String answer = "";
}
