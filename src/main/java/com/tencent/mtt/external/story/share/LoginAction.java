/*
 * Ensures the user is signed in before the flow advances. If the user is already signed in,
 * execute requests a user-info refresh and shows parent at once. Otherwise it registers a login
 * callback and asks the account service to show login, advancing only when that callback fires.
 * from equal to 1 turns on stat reports for the prompt and for success, and release unregisters
 * any callback still pending.
 */
package com.tencent.mtt.external.story.share;

import android.os.Bundle;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.base.account.facade.LoginCallback;
import com.tencent.mtt.base.account.facade.UserInfoRequest;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.qbcontext.core.QBContext;

public class LoginAction extends StoryAction {
    private String tag = "StoryShareLogin";
    private int from = 0;
    private LoginCallback loginCallback;

    public LoginAction(int from) {
        this.from = from;
    }

    @Override
    public void start() {
    }

    private boolean isLoggedIn() {
        IAccountService service = QBContext.getInstance().getService(IAccountService.class);
        if (null != service) {
            return service.getCurrentUserInfo().isLogined();
        }
        // Without an account service this reports not signed in, so login takes the prompting
        // branch.
        return false;
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public void execute() {
        login();
    }

    public void login() {
        if (isLoggedIn()) {
            fetchAccountInfo();
        } else {
            final IAccountService accountService = QBContext.getInstance().getService(IAccountService.class);
            if (null != accountService) {
                // Unregisters a callback left from an earlier login call, so only one is
                // registered at a time.
                if (loginCallback != null) {
                    accountService.removeLoginCallback(loginCallback);
                }
                loginCallback = new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        // The callback removes itself before advancing, so the service no longer
                        // holds it once this step moves on.
                        accountService.removeLoginCallback(this);
                        fetchAccountInfo();

                        if (from == 1) {
                            StatReporter.report("BMSY135");
                        }
                    }
                };
                accountService.addLoginCallback(loginCallback);

                Bundle bundle = new Bundle();
                bundle.putInt("key_from_where", 32);
                accountService.callUserLogin(ContextHolder.getAppContext(), bundle);
            }

            // Reported whenever the user is not signed in, even when no account service exists and
            // no prompt is shown.
            if (from == 1) {
                StatReporter.report("BMSY133");
            }

        }
    }


    private void fetchAccountInfo() {
        final IAccountService accountService = QBContext.getInstance().getService(IAccountService.class);
        // Advances only when signed in; if the service is missing or login has not completed, the
        // flow stays on this step.
        if (accountService != null && accountService.getCurrentUserInfo().isLogined()) {
            accountService.refreshUserInfo(new UserInfoRequest.Callback() {
            });
            // Signed in: the flow moves on to the next step.
            controller.show(parent);
        }
    }

    @Override
    public void release() {
        super.release();
        if (loginCallback != null) {
            IAccountService service = QBContext.getInstance().getService(IAccountService.class);
            if (service != null) {
                service.removeLoginCallback(loginCallback);
            }
            loginCallback = null;
        }
    }

}
