package com.tencent.mtt.base.account;

/** The signed-in user's account. The face changer has no sign-in, so its pages are handed none. */
public class AccountInfo {
}
