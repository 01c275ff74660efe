package com.tencent.mtt.base.account.facade;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.common.manifest.annotation.Service;
import com.tencent.mtt.ContextHolder;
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

    default boolean isUserLoggedIn() {
        AccountInfo info = getCurrentUserInfo();
        return info != null && info.isLogined();
    }

    /** Shows the sign-in; callback is told when someone has signed in. */
    default void callUserLogin(Context context, Bundle extras, LoginCallback callback) {
        if (callback != null) {
            addLoginCallback(callback);
        }
        callUserLogin(context, extras);
    }

    void addLoginCallback(LoginCallback callback);

    void removeLoginCallback(LoginCallback callback);

    /** Told when the signed-in account changes. */
    void addAccountInfoListener(AccountInfoListener listener);

    void removeAccountListener(AccountInfoListener listener);

    /** The signed-in user's picture at the given size (round when style is 1); null when there is none. */
    Bitmap getUserIcon(boolean forceRefresh, int size, int style);

    /** Shows the sign-in; extras say where it was asked from ("key_from_where"). */
    void callUserLogin(Context context, Bundle extras);

    /** Sign-in with QQ, from the app's own context. */
    default void loginByQQ(Bundle extras) {
        callUserLogin(ContextHolder.getAppContext(), extras);
    }

    /** Sign-in with WeChat: the same sign-in page, asked for the WeChat account (type 2). */
    default void loginByWechat(Bundle extras) {
        Bundle wx = extras == null ? new Bundle() : new Bundle(extras);
        wx.putInt("login_type", 2);
        callUserLogin(ContextHolder.getAppContext(), wx);
    }

    /** Fetches the current user's details again. */
    void refreshUserInfo(UserInfoRequest.Callback callback);
}
