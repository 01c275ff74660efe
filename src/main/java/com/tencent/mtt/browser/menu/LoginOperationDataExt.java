package com.tencent.mtt.browser.menu;

/** Which of the account-tip operations (OperationResManager type 6) fits the user's state. */
class LoginOperationDataExt {
    /** The key of the operation for a signed-in or signed-out user, with or without the SIM plan. */
    static String getTaskKey(boolean logined, boolean hasSim) {
        return (logined ? "login" : "logout") + (hasSim ? "_sim" : "");
    }
}
