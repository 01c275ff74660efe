package com.tencent.mtt.browser.MTT;

import java.util.ArrayList;

/** An operation's tips for the menu's account bar. */
public class LoginOperationInfoRsp {
    public ArrayList<String> tips;
}
