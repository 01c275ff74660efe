package com.tencent.mtt.base.account.facade;

/** Registered with {@link IAccountService#addAccountInfoListener} to follow the signed-in account. */
public interface AccountInfoListener {
}
