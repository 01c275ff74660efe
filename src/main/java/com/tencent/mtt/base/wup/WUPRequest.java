package com.tencent.mtt.base.wup;

import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;

/** A WUP call as the browser's modules make it; sent by {@link com.tencent.common.wup.WUPTaskProxy}. */
public class WUPRequest extends WUPRequestBase {
    public WUPRequest(String servantName, String funcName) {
        super(servantName, funcName);
    }

    /** A call whose result goes to the callback. */
    public WUPRequest(String servantName, String funcName, IWUPRequestCallBack callBack) {
        super(servantName, funcName);
        setRequestCallBack(callBack);
    }
}
