package com.tencent.mtt.base.account.facade;

import com.tencent.common.manifest.annotation.Service;

/** The signed-in user. */
@Service
public interface IAccountService {
    String getUserName();
}
