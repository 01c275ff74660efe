package com.tencent.mtt.base.account.facade;

/** A request for the current user's details. */
public class UserInfoRequest {
    /** Told when the details arrive; the callers wait for nothing. */
    public interface Callback {
    }
}
