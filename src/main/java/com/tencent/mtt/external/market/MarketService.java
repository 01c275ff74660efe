package com.tencent.mtt.external.market;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.external.market.facade.IMarketService;
import com.tencent.mtt.external.market.facade.MarketCallback;

import java.io.File;

/**
 * The app store as this app has it: no store server is reached, so the store downloads nothing
 * itself; an app counts as downloaded when its package file ({@code <appId>.apk}) is in the store's
 * directory.
 */
@ServiceImpl(service = IMarketService.class, createMethod = CreateMethod.GET)
public class MarketService implements IMarketService {
    private static final MarketService INSTANCE = new MarketService();

    public static MarketService getInstance() {
        return INSTANCE;
    }

    private MarketService() {
    }

    /** Where the store keeps downloaded packages. */
    public static File getDownloadDir() {
        return new File(FileUtils.getQQBrowserDir(), "market");
    }

    /** No store service answers here, so the store is never ready. */
    @Override
    public void prepare(StateCallback callback) {
        callback.onFailed(-1, "no store service");
    }

    /** The kinds are switched on the store's server; there is none to tell. */
    @Override
    public void setTypeEnabled(int type, boolean enabled) {
    }

    @Override
    public void checkAutoInstall(MarketCallback callback, boolean silent, boolean force) {
        callback.onFailed(-1, "no store service");
    }

    /** Without a store service no kind is offered. */
    @Override
    public boolean isTypeSupported(int type, android.content.Context context) {
        return false;
    }

    @Override
    public int getDownloadState(String appId) {
        if (appId == null) {
            return STATE_NONE;
        }
        return new File(getDownloadDir(), appId + ".apk").isFile() ? STATE_DOWNLOADED : STATE_NONE;
    }
}
