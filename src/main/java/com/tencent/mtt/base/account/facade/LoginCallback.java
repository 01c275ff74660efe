package com.tencent.mtt.base.account.facade;

/** Told when a user has signed in. */
public interface LoginCallback {
    void onLoginSuccess();
}
