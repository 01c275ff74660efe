package com.tencent.mtt.external.tencentsim.MTT;

/** Protocol struct: the reply of zeusast.phoneNumVerify, carrying the code that was sent. */
public class ZuesVfyRsp {
    public String verifyCode = "";
}
