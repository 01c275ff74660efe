package com.tencent.mtt.external.tencentsim.MTT;

/** Protocol struct: asks servant zeusast, function phoneNumVerify, to send an SMS code to a phone. */
public class ZeusVfyReq {
    public String guid = "";
    public String phoneNumber = "";
    public String netType = "";
    public long timestamp = 0L;
}
