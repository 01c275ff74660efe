package com.tencent.mtt.base.account.facade;

import android.content.Context;
import android.os.Bundle;

import com.tencent.common.manifest.annotation.Service;
import com.tencent.mtt.base.account.AccountInfo;

/** The signed-in user. */
@Service
public interface IAccountService {
    String getUserName();

    default String getCurrentUserName() {
        return getUserName();
    }

    /** The account of nobody signed in; its name is the user name until someone signs in. */
    AccountInfo getGuestAccount();

    /** The current user (not logged in when nobody signed in). */
    AccountInfo getCurrentUserInfo();

    void addLoginCallback(LoginCallback callback);

    void removeLoginCallback(LoginCallback callback);

    /** Shows the sign-in; extras say where it was asked from ("key_from_where"). */
    void callUserLogin(Context context, Bundle extras);

    default void login(Context context, Bundle extras) {
        callUserLogin(context, extras);
    }

    /** Fetches the current user's details again. */
    void refreshUserInfo(UserInfoRequest.Callback callback);
}
