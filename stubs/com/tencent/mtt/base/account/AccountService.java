// Stand-in for the account sign-in (its login server and SDKs are outside this app): nobody is ever signed in.
package com.tencent.mtt.base.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.base.account.facade.AccountInfoListener;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.base.account.facade.LoginCallback;
import com.tencent.mtt.base.account.facade.UserInfoRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The guest is the current user; a sign-in request shows nothing, so login callbacks are kept but never told. */
@ServiceImpl(service = IAccountService.class, createMethod = CreateMethod.GET)
public class AccountService implements IAccountService {
    private static final AccountService INSTANCE = new AccountService();
    private final AccountInfo guest = new AccountInfo();

    public AccountService() {
        guest.qqOrWxId = "";
    }
    private final List<LoginCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<AccountInfoListener> accountListeners = new CopyOnWriteArrayList<>();

    public static AccountService getInstance() {
        return INSTANCE;
    }

    public String getUserName() {
        return getCurrentUserInfo().getName();
    }

    public AccountInfo getCurrentUserInfo() {
        return guest;
    }

    public AccountInfo getGuestAccount() {
        return guest;
    }

    public void addLoginCallback(LoginCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeLoginCallback(LoginCallback callback) {
        callbacks.remove(callback);
    }

    public void addAccountInfoListener(AccountInfoListener listener) {
        if (!accountListeners.contains(listener)) accountListeners.add(listener);
    }

    public void removeAccountListener(AccountInfoListener listener) {
        accountListeners.remove(listener);
    }

    /** Nobody is signed in, so there is no user picture. */
    public Bitmap getUserIcon(boolean forceRefresh, int size, int style) {
        return null;
    }

    public void callUserLogin(Context context, Bundle extras) {
    }

    public void refreshUserInfo(UserInfoRequest.Callback callback) {
    }

    /** The callbacks waiting for a sign-in. */
    public int getLoginCallbackCount() {
        return callbacks.size();
    }
}
