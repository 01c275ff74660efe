package com.tencent.mtt.businesscenter.facade;

import android.content.Intent;

import com.tencent.common.manifest.annotation.Service;

/** Intents to the browser's own parts. */
@Service
public interface IInternalDispatchServer {
    /** An intent to the browser (its host), to which the caller adds the action it asks for. */
    Intent buildBrowserServiceIntent();
}
