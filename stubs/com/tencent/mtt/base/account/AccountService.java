// Stands in for the maker's account (QQ/WeChat sign-in) service, which is not carried: nobody
// can sign in, so the user stays signed out and no login callback is ever told of a success.
package com.tencent.mtt.base.account;

import android.content.Context;
import android.os.Bundle;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.base.account.facade.LoginCallback;
import com.tencent.mtt.base.account.facade.UserInfoRequest;

import java.util.concurrent.CopyOnWriteArrayList;

@ServiceImpl(createMethod = CreateMethod.GET, service = IAccountService.class)
public class AccountService implements IAccountService {
    private static final AccountService INSTANCE = new AccountService();

    private final CopyOnWriteArrayList<LoginCallback> callbacks = new CopyOnWriteArrayList<>();
    /** The signed-out user. */
    private final AccountInfo signedOut = new AccountInfo();

    public static AccountService getInstance() {
        return INSTANCE;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public AccountInfo getCurrentUserInfo() {
        return signedOut;
    }

    @Override
    public void addLoginCallback(LoginCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeLoginCallback(LoginCallback callback) {
        callbacks.remove(callback);
    }

    /** There is no sign-in page: the request ends with the user still signed out. */
    @Override
    public void callUserLogin(Context context, Bundle extras) {
    }

    @Override
    public void refreshUserInfo(UserInfoRequest.Callback callback) {
    }

    /** The callbacks waiting for a sign-in. */
    public int getLoginCallbackCount() {
        return callbacks.size();
    }
}
