package com.tencent.mtt.base.account;

/**
 * The signed-in user's account. The face changer has no sign-in, so its pages are handed none.
 * mType 2 is a WeChat account (its unionid names it); other types are named by their QQ or WeChat id.
 */
public class AccountInfo {
    public int mType;
    public String unionid;
    public String qqOrWxId;
    /** The name the user shows under (the watermark's "@name"). */
    public String nickName;
    /** The browser account id and the QQ number of the account. */
    public String qbId;
    public String qq;
    private boolean logined;

    public boolean isWXAccount() {
        return mType == 2;
    }

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public String getName() {
        return mType == 2 ? unionid : qqOrWxId;
    }

    public String getQQorWxId() {
        return qqOrWxId;
    }
}
