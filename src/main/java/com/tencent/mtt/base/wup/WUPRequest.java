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

    /** The charset of the call's strings; this transport sends JSON, which is always UTF-8. */
    public void setEncodeName(String encodeName) {
    }

    /** Whether the call is encrypted on its way; this transport sends the JSON as it is. */
    public void setNeedEncrypt(boolean needEncrypt) {
    }
}
