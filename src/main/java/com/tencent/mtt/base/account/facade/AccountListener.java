package com.tencent.mtt.base.account.facade;

/** The FM pages' name for {@link AccountInfoListener}: registered to follow the signed-in account. */
public interface AccountListener extends AccountInfoListener {
}
