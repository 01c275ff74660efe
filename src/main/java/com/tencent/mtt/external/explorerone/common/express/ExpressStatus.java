package com.tencent.mtt.external.explorerone.common.express;

/**
 * State of one form query (express number, tickets) that a card sends and waits on. The same
 * object is known as common.model.ExpressStatus and common.bean.ExpressStatus.
 */
public class ExpressStatus {
    public static final int IDLE = 0;
    public static final int QUERYING = 1;
    public static final int QUERIED = 2;
    public static final int PENDING = 3;
    public static final int FINISHED = 4;

    public int status = IDLE;
    /** Id of the card whose query this is (see CardManager.select). */
    public int id;
}
