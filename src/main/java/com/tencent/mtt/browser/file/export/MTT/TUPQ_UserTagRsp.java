package com.tencent.mtt.browser.file.export.MTT;

import java.util.ArrayList;

/** The getUserTag reply: the user's tags among those asked for. */
public class TUPQ_UserTagRsp {
    public ArrayList<TUP_TAG> tags;
}
