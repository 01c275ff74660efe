package com.tencent.common.wup;

/** Told, on a worker thread, how a WUP call ended. */
public interface IWUPRequestCallBack {
    void onWUPTaskSuccess(WUPRequestBase request, WUPResponseBase response);

    void onWUPTaskFail(WUPRequestBase request);
}
