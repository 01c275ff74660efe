/*
 * Declares user-action counting: two methods take an action number, one reports a notification
 * count.
 */
package com.tencent.mtt.base.stat.facade;

import com.tencent.common.manifest.annotation.Service;

/** Counts user actions by key. */
@Service
public interface IUserActionStatServer {
    void addUserAction(int action);

    void statUserAction(int action);

    void reportNotificationCount(String count);
}
