package com.tencent.mtt.browser.file.export.MTT;

import java.util.ArrayList;

/** The user-profile server's getUserTag request: which tags (ids and types) of the user (guid) are wanted. */
public class TUPQ_UserTagReq {
    public String source = "";
    public String guid = "";
    public ArrayList<Integer> tagIds;
    public ArrayList<Integer> tagTypes;
}
